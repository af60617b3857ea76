/*
 * Shows a list of Media as RecyclerView rows, each giving the title, original path and formatted
 * size, with a download button that hands that item to the presenter. Assigning videos replaces
 * the whole list and redraws every row. The presenter is lateinit, so it must be assigned before
 * the first row binds, or onBindViewHolder throws.
 */
package com.calderen.android.ui.available_downloads

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calderen.R
import com.calderen.android.data.model.Media
import com.calderen.android.ui.ext.inflate
import com.calderen.android.utils.Utils
import com.calderen.presentation.available_downloads.AvailableDownloadsPresenter

import javax.inject.Inject

class AvailableDownloadsAdapter @Inject constructor() : RecyclerView.Adapter<AvailableDownloadsAdapter.ViewHolder>() {

    var videos: List<Media> = emptyList()
        set(value) {
            field = value
            // Every row is redrawn here, with no per-item diff, so any assignment (even of an
            // equal list) refreshes all visible rows.
            notifyDataSetChanged()
        }

    /**
     * Set by AvailableDownloadsFragment.initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AvailableDownloadsPresenter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return videos.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videos[position]
        holder.bind(video, presenter)
    }

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_available_for_download)) {

        /**
         * Views are looked up on every bind, and the click listener is replaced each time, so a
         * recycled row's button always acts on the media it currently shows.
         */
        fun bind(media: Media, presenter: AvailableDownloadsPresenter) {
            itemView.findViewById<TextView>(R.id.titleView).apply {
                text = media.title
            }

            itemView.findViewById<TextView>(R.id.urlView).apply {
                text = media.orginalMediaPath
            }

            itemView.findViewById<TextView>(R.id.sizeView).apply {
                text = Utils.humanReadableByteCount(media.size, true)
            }

            itemView.findViewById<Button>(R.id.downloadButton).setOnClickListener {
                presenter.downloadClicked(media)
            }
        }

    }
}

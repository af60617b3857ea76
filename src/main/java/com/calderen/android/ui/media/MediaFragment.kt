/*
 * Shows a list of media entries passed in through the fragment's arguments and lets the user start
 * a download for each one. newInstance packs the media list and a type into the argument bundle,
 * and the lazy properties read them back on first access. onViewCreated hands the list to
 * MediaAdapter, whose setter refreshes the RecyclerView, and switches the view animator between
 * the list and an empty view. Each ViewHolder fills one row from a Media and sends download clicks
 * to the fragment's DownloadManager.
 */
package com.calderen.android.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.data.model.DownloadItem
import com.calderen.android.data.model.DownloadState
import com.calderen.android.data.model.Media
import com.calderen.android.ui.ext.configureAsList
import com.calderen.android.ui.ext.inflate
import com.calderen.android.utils.AppConsts
import com.calderen.android.utils.Utils
import com.calderen.domain.downloader.DownloadManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_media.*
import kotlinx.android.synthetic.main.view_media.view.*

class MediaFragment : Fragment() {

    val type: DownloadItem.Type by lazy {
        arguments?.getSerializable(ARG_TYPE) as DownloadItem.Type
    }

    // The adapter keeps the fragment so that each row can scope Glide requests to it and reach
    // downloadManager.
    val adapter by lazy {
        MediaAdapter(this)
    }

    val media: List<Media> by lazy {
        // A missing bundle or media entry yields an empty list, which shows the empty view.
        arguments?.getSerializable(AppConsts.KEY_MEDIA) as? List<Media> ?: emptyList()
    }

    // The getter is lazy because requireContext throws before the fragment is attached; in this
    // class its only use is inside a click listener, when the fragment is attached.
    val downloadManager: DownloadManager by lazy {
        requireContext().getAppComponent().downloadManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before its data is set; assigning media then triggers
        // notifyDataSetChanged through the setter.
        recyclerView.configureAsList(adapter)
        adapter.media = media

        // Which child the view animator shows is chosen by view id: an empty list shows emptyView,
        // and any other list shows the RecyclerView.
        if (media.isEmpty()) {
            viewAnimator.displayedChildId = emptyView.id
        } else {
            viewAnimator.displayedChildId = recyclerView.id
        }
    }

    class MediaAdapter @Inject
    constructor(private val mediaFragment: MediaFragment) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

        // Each assignment replaces the whole list and redraws every row, with no per-item diffing.
        var media: List<Media> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return media.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position indexes straight into media, so it stays in range only while
            // getItemCount reports media.size.
            holder.bind(media[position], mediaFragment)
        }

        class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_media)) {

            fun bind(media: Media, mediaFragment: MediaFragment) {

                itemView.title_view.text = media.orginalMediaPath
                itemView.size_view.text = Utils.humanReadableByteCount(media.size, true)
                if (media.photo.photoUrl != null) {
                    Glide.with(mediaFragment)
                            .load(media.photo.photoUrl)
                            .into(itemView.thumbnail_view)
                } else {
                    // A load still pending for the previous row would overwrite the placeholder.
                    Glide.with(mediaFragment).clear(itemView.thumbnail_view)
                    itemView.thumbnail_view.setImageResource(R.drawable.ic_video_gallery)
                }

                // Rows are recycled, so both branches set visibility explicitly. The button is
                // hidden only while this item is InProgress, and any other state shows it.
                if (media.downloadData.state == DownloadState.InProgress) {
                    itemView.download_button.visibility = View.GONE
                } else {
                    itemView.download_button.visibility = View.VISIBLE
                }
                // The listener is reassigned on every bind, so a recycled row starts the download
                // for the media it now shows, identified by orginalMediaPath.
                itemView.download_button.setOnClickListener {
                    mediaFragment.downloadManager.startDownload(media.orginalMediaPath)
                }
            }

        }
    }

    companion object {

        const val ARG_TYPE = "ARG_TYPE"

        fun newInstance(media: ArrayList<Media>, type: DownloadItem.Type): MediaFragment {
            return MediaFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read by the media property; ArrayList is
                    // required because putSerializable needs a Serializable list.
                    putSerializable(AppConsts.KEY_MEDIA, media)
                    putSerializable(ARG_TYPE, type)
                }
            }
        }
    }

}

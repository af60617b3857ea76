/*
 * Lists video files in a RecyclerView. Assigning the list replaces it and refreshes every row,
 * while removeItem removes a single row with animation. Each row shows name, size and thumbnail,
 * and forwards taps and overflow-menu choices to the presenter. The presenter must be assigned
 * before any row is bound.
 */
package com.calderen.android.ui.videos

import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.android.data.model.VideoFile
import com.calderen.android.ui.ext.inflate
import com.calderen.android.utils.Utils
import com.calderen.presentation.videos.VideosPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_downloaded_item.view.*

class VideosAdapter @Inject constructor() : RecyclerView.Adapter<VideosAdapter.ViewHolder>() {

    var videos: MutableList<VideoFile> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // This is lateinit, so binding a row before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: VideosPresenter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = videos[position]
        holder.bind(file, presenter)
    }

    fun removeItem(videoFile: VideoFile) {
        // The index has to be read before removal, because once the item is gone indexOf can no
        // longer find it.
        val index = this.videos.indexOf(videoFile)
        this.videos.remove(videoFile)
        notifyItemRemoved(index)
    }

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_downloaded_item)) {

        /**
         * Listeners are replaced on every bind, so a recycled holder always acts on the file it
         * currently shows rather than on an earlier one.
         */
        fun bind(videoFile: VideoFile, presenter: VideosPresenter) {
            itemView.titleView.text = videoFile.fileName
            itemView.subtitleView.text = Utils.humanReadableByteCount(videoFile.size, true)
            Glide.with(itemView.context)
                .load(videoFile.thumbnailPath)
                .into(itemView.imageView)

            itemView.overflowButton.setOnClickListener {
                // A new menu is built on each click, capturing this row's videoFile.
                val popupMenu = PopupMenu(itemView.context, itemView.overflowButton)
                popupMenu.menuInflater.inflate(R.menu.menu_item_video, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener {
                    when(it.itemId) {
                        R.id.action_play_in_app -> presenter.playInAppClicked(videoFile)
                        R.id.action_share_video -> presenter.shareVideoClicked(videoFile)
                        R.id.action_remove -> presenter.removeItemClicked(videoFile)
                    }
                    // Returning true marks every menu click as handled, including ids that match
                    // no branch.
                    true
                }

                // The in-app play option is hidden for files flagged to use an external player,
                // and this must be set before show.
                popupMenu.menu.findItem(R.id.action_play_in_app).isVisible = !videoFile.useExternalPlayer
                popupMenu.show()
            }

            itemView.setOnClickListener {
                presenter.videoClicked(videoFile)
            }
        }
    }
}

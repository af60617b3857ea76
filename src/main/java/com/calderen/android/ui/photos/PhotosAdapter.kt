/*
 * Shows a list of saved photo files, each row with its source URL, a human-readable size and a
 * thumbnail that Glide loads from the saved path. Row taps and the overflow menu's remove and
 * share actions go to the presenter. fragment and presenter must be set before the first bind.
 */
package com.calderen.android.ui.photos

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.ui.ext.inflate
import com.calderen.android.utils.Utils
import com.calderen.presentation.photos.PhotosPresenter

import javax.inject.Inject

class PhotosAdapter @Inject constructor(): RecyclerView.Adapter<PhotosAdapter.ViewHolder>() {
    var photos: MutableList<PhotoFile> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read in every bind, so both lateinit fields must be assigned first or binding throws.
     */
    lateinit var fragment: PhotosFragment
    lateinit var presenter: PhotosPresenter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(parent)

    override fun getItemCount(): Int = photos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
            holder.bind(photos[position], fragment, presenter)

    fun removeItem(photoFile: PhotoFile) {
        // Index is taken before removal, since the item has no position afterwards; matching uses
        // PhotoFile equality.
        val position = photos.indexOf(photoFile)
        photos.remove(photoFile)
        notifyItemRemoved(position)
    }

    class ViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(parent.inflate(R.layout.view_downloaded_item)) {
        fun bind(model: PhotoFile, fragment: PhotosFragment, presenter: PhotosPresenter) {
            itemView.findViewById<TextView>(R.id.titleView).text = model.srcUrl
            itemView.findViewById<TextView>(R.id.subtitleView).text = Utils.humanReadableByteCount(model.size, true)
            itemView.findViewById<ImageView>(R.id.imageView).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Glide.with(fragment) ties the load to the fragment's lifecycle.
                Glide.with(fragment)
                        .load(model.savedPath)
                        .into(this)
            }
            // Listeners are set again on each bind, so a recycled holder acts on its current
            // model.
            itemView.setOnClickListener {
                presenter.photoClicked(model)
            }
            itemView.findViewById<ImageButton>(R.id.overflowButton).setOnClickListener {
                PopupMenu(itemView.context, itemView.findViewById<ImageButton>(R.id.overflowButton)).apply {
                    menuInflater.inflate(R.menu.menu_item_photo, menu)
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.action_remove -> presenter.removePhotoClicked(model)
                            R.id.action_share_photo -> presenter.sharePhotoClicked(model)
                        }
                        // Returning true marks every menu click handled, including ids not matched
                        // above.
                        true
                    }
                    show()
                }
            }
        }
    }
}

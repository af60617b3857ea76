/*
 * RecyclerView adapter for bookmarks. Each row shows the URL as its title and a thumbnail loaded
 * with Glide. An overflow popup offers remove and share, and tapping the row opens the item. All
 * user actions go to BookmarksPresenter, while removeItem updates the list in place with a
 * single-row animation. Both fragment and presenter are lateinit and must be set before the first
 * bind.
 */
package com.calderen.android.ui.bookmarks

import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.android.data.model.Bookmark
import com.calderen.android.ui.ext.inflate
import com.calderen.presentation.bookmarks.BookmarksPresenter

import javax.inject.Inject

class BookmarksAdapter @Inject constructor() : RecyclerView.Adapter<BookmarksAdapter.ViewHolder>() {

    /**
     * The list is mutable so removeItem can shrink it in place. Replacing the whole list refreshes
     * every row.
     */
    var bookmarks: MutableList<Bookmark> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    lateinit var fragment: Fragment
    lateinit var presenter: BookmarksPresenter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return bookmarks.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookmark = bookmarks[position]
        holder.bind(bookmark, presenter, fragment)
    }

    /**
     * The index is read before removal, because indexOf finds nothing once the item is gone. For
     * example, removing the third of five bookmarks gives index 2, the list drops to four, and
     * only position 2 animates out. Both indexOf and remove match by equals and act on the first
     * equal entry, so they agree when there are duplicates.
     */
    fun removeItem(bookmark: Bookmark) {
        val index = bookmarks.indexOf(bookmark)
        bookmarks.remove(bookmark)

        notifyItemRemoved(index)
    }

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_bookmark)) {

        fun bind(model: Bookmark, presenter: BookmarksPresenter, fragment: Fragment) {
            itemView.findViewById<TextView>(R.id.titleView).apply { text = model.url }

            // Scoping the load to the fragment ties the image request to the fragment's lifecycle
            // in Glide.
            Glide.with(fragment)
                .load(model.photo)
                .into(itemView.findViewById<ImageView>(R.id.thumbnailView))

            itemView.findViewById<ImageButton>(R.id.overflowButton).setOnClickListener {
                // The popup is anchored to the overflow button and inflated afresh on each tap.
                PopupMenu(itemView.context, itemView.findViewById<ImageButton>(R.id.overflowButton)).apply {
                    menuInflater.inflate(R.menu.menu_item_bookmark, menu)
                    setOnMenuItemClickListener { menuItem: MenuItem ->
                        when (menuItem.itemId) {
                            R.id.action_remove -> {
                                presenter.removeItemClicked(model)
                            }
                            R.id.action_share -> {
                                presenter.shareItemClicked(model)
                            }
                        }

                        // Returning true marks the click as handled for any menu item, including
                        // ids that no branch above matches.
                        true
                    }
                }.show()
            }

            // A tap anywhere else on the row reports the bookmark to the presenter.
            itemView.setOnClickListener {
                presenter.itemClicked(model)
            }
        }
    }

}

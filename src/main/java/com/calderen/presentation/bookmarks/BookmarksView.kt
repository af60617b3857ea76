/*
 * Callbacks the bookmarks presenter uses to show progress, lists, empty and error states, and to
 * select, share or remove a bookmark.
 */
package com.calderen.presentation.bookmarks

import com.calderen.android.data.model.Bookmark

interface BookmarksView {

    fun selectBookmark(bookmark: Bookmark)

    fun shareBookmark(bookmark: Bookmark)

    fun showEmptyView()

    fun showProgress(swipeToRefresh: Boolean)

    fun showBookmarks(bookmarks: List<Bookmark>)

    fun showErrorView()

    fun bookmarkRemoved(bookmark: Bookmark)
}

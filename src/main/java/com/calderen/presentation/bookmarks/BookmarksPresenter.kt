/*
 * Drives the bookmarks screen: starting it loads the stored bookmarks on the io scheduler and
 * hands the view a list, an empty state or an error state on the main thread. Click handlers pass
 * the chosen bookmark straight to the view. Removal deletes the database row, then the bookmark's
 * photo file, and tells the view afterwards. Loads and deletes share one CompositeDisposable,
 * which stop clears so pending work is disposed when the screen stops.
 */
package com.calderen.presentation.bookmarks

import com.calderen.android.data.FileDao
import com.calderen.android.data.model.Bookmark
import com.calderen.domain.Analytics
import com.calderen.presentation.BaseMvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

import javax.inject.Inject

class BookmarksPresenter @Inject constructor(val fileDao: FileDao,
                                             val analytics: Analytics)
    : BaseMvpPresenter<BookmarksPresentationModel, BookmarksView>() {

    val disposables = CompositeDisposable()

    override fun start(view: BookmarksView, presentationModel: BookmarksPresentationModel) {
        super.start(view, presentationModel)
        // false marks this as the initial load, not a swipe-to-refresh.
        fetchBookmarks(false)
    }

    override fun stop() {
        // clear disposes pending work but leaves the container usable, so a later start can add
        // new subscriptions.
        disposables.clear()
        super.stop()
    }

    fun itemClicked(bookmark: Bookmark) {
        view?.selectBookmark(bookmark)
    }

    fun shareItemClicked(model: Bookmark) {
        view?.shareBookmark(model)
    }

    fun removeItemClicked(model: Bookmark) {
        // The photo file is deleted only after the row delete completes, on the io thread; the
        // view is told afterwards on the main thread.
        disposables.add(fileDao.deleteBookmarkById(model)
                .doOnComplete { File(model.photo).delete() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.bookmarkRemoved(model) })
    }

    fun fetchBookmarks(swipeToRefresh: Boolean) {
        view?.showProgress(swipeToRefresh)
        // An empty result shows the empty view instead of an empty list; a failure is logged and
        // shows the error view.
        disposables.add(fileDao.getBookmarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookmarks ->
                    if (bookmarks.isEmpty()) {
                        view?.showEmptyView()
                    } else {
                        view?.showBookmarks(bookmarks)
                    }
                }, {
                    Timber.e(it)
                    view?.showErrorView()
                }))
    }
}

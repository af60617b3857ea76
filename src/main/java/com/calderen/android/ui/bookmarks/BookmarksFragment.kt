/*
 * Shows the user's bookmarks as an MVP view. The presenter calls showProgress, showBookmarks,
 * showEmptyView or showErrorView, and each one switches the ViewAnimator to one child: the
 * progress view, the swipe-refresh list container or the empty view. onViewCreated wires
 * pull-to-refresh and the list, and hands the injected adapter references to this fragment and its
 * presenter. Choosing a bookmark returns its URL to the calling activity as a result and finishes
 * that activity, while sharing hands the URL to ShareUtils.
 */
package com.calderen.android.ui.bookmarks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calderen.R
import com.calderen.android.data.BundleConst
import com.calderen.android.data.model.Bookmark
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpFragment
import com.calderen.android.ui.ext.configureAsList
import com.calderen.android.utils.ShareUtils
import com.calderen.presentation.bookmarks.BookmarksPresentationModel
import com.calderen.presentation.bookmarks.BookmarksPresenter
import com.calderen.presentation.bookmarks.BookmarksView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bookmarks.view.*

class BookmarksFragment : BaseMvpFragment<BookmarksPresentationModel, BookmarksView, BookmarksPresenter>(), BookmarksView {

    // Set through performInjection. initViews later links it to this fragment and its presenter.
    @Inject lateinit var adapter: BookmarksAdapter

    override fun performInjection(appComponent: ApplicationComponent) = appComponent.inject(this)

    override fun createPresentationModel() = BookmarksPresentationModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_bookmarks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun showBookmarks(bookmarks: List<Bookmark>) {
        // Copies into a new ArrayList, so later changes to the adapter's list do not reach the
        // list the presenter passed in.
        adapter.bookmarks = ArrayList(bookmarks)

        // Clears the pull-to-refresh spinner in case this load was started by a swipe.
        requireView().swipeRefreshView.isRefreshing = false

        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    // A swipe-started load (true) keeps the list on screen and only turns on the refresh spinner.
    // Any other load swaps the whole content for the progress view.
    override fun showProgress(swipeToRefresh: Boolean) {
        if (swipeToRefresh) {
            requireView().swipeRefreshView.isRefreshing = true
        } else {
            requireView().viewAnimator.setDisplayedChildId(requireView().progressView.id)
        }
    }

    override fun showEmptyView() {
        requireView().viewAnimator.setDisplayedChildId(requireView().emptyView.id)
    }

    override fun showErrorView() {
        // Stops the spinner and shows the list container, not a separate error child, so
        // pull-to-refresh stays reachable.
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    override fun shareBookmark(bookmark: Bookmark) {
        ShareUtils.shareTextUrl(bookmark.url, context)
    }

    override fun bookmarkRemoved(bookmark: Bookmark) {
        // Only the adapter changes here. The displayed animator child stays as it is.
        adapter.removeItem(bookmark)
    }

    /**
     * Hands the URL back to the calling activity under ARG_URL and closes it. If the fragment is
     * detached and activity is null, nothing happens.
     */
    override fun selectBookmark(bookmark: Bookmark) {
        val intent = Intent()
        intent.putExtra(BundleConst.ARG_URL, bookmark.url)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun initViews() {
        // Passes true to mark the fetch as swipe-started, matching the flag showProgress uses to
        // choose the spinner over the progress view.
        requireView().swipeRefreshView.setOnRefreshListener { presenter.fetchBookmarks(true) }

        requireView().recyclerView.configureAsList(adapter)

        // Both back-references are set on every view creation, so a recreated view re-links the
        // same injected adapter.
        adapter.fragment = this
        adapter.presenter = presenter
    }

    companion object {

        fun newInstance(): BookmarksFragment = BookmarksFragment()
    }
}

/*
 * Drives the in-app browser screen. It turns typed text into a URL or a search query and tells the
 * view to load it. The shared BrowserPresentationModel records whether the current URL is
 * bookmarked and whether the desktop site is requested. Bookmark lookups, inserts and deletes run
 * on the io scheduler and report to the view on the main thread. Most menu handlers record an
 * analytics action and forward to the view. start must run first, because it sets up the view and
 * the model that the other methods read.
 */
package com.calderen.presentation.browser

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.URLUtil

import com.calderen.android.data.FileDao
import com.calderen.android.data.model.Bookmark
import com.calderen.android.utils.PrefUtils
import com.calderen.android.utils.ThumbnailUtils
import com.calderen.android.views.PrivateWebView
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.media.MediaStore
import com.calderen.presentation.BaseMvpPresenter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class BrowserPresenter @Inject constructor(val context: Context,
                                           val fileDao: FileDao,
                                           val mediaStore: MediaStore,
                                           val downloadManager: DownloadManager,
                                           val analytics: Analytics)
    : BaseMvpPresenter<BrowserPresentationModel, BrowserView>() {

    /**
     * Holds the bookmark-lookup subscriptions so stop can dispose them.
     */
    val disposables = CompositeDisposable()

    override fun start(view: BrowserView, presentationModel: BrowserPresentationModel) {
        super.start(view, presentationModel)
        // A restored model keeps its URL; a fresh one has null and falls back to the default page
        // from preferences.
        val initialUrl = presentationModel.currentUrl ?: PrefUtils.getDefaultWebPage(context)
        view.initViews()
        view.loadUrl(getUrlFromString(initialUrl))
        // After restore both flags are false here until the lookup below reports a bookmark.
        view.initializeOptionsMenuItems(presentationModel.isCurrentUrlInBookmarks,
                presentationModel.isDesktopSiteRequest)
        queryIsInBookmarks()
    }

    override fun stop() {
        disposables.clear()
        // Subscriptions are disposed first, so no pending lookup reports to the view while its web
        // view is cleared.
        view?.clearWebView()
        super.stop()
    }

    fun handleSubmitUrl(inputString: String, forceReload: Boolean = false) {
        val url = getUrlFromString(inputString)
        // forceReload lets the current URL load again; otherwise loadUrl skips a URL equal to the
        // current one.
        loadUrl(url, forceReload)
    }

    fun setCurrentUrl(url: String) {
        // Only records the URL in the model, without loading it or re-querying bookmarks.
        presentationModel.setUrl(url)
    }

    fun menuGoBackClicked() {
        analytics.trackAction(Action.Browser_Back)
        view?.onGoBackClicked()
    }

    fun menuGoForwardClicked() {
        analytics.trackAction(Action.Browser_Forward)
        view?.onGoForwardClicked()
    }

    fun menuShowBookmarksClicked() {
        view?.onShowBookmarksClicked()
    }

    fun menuRefreshClicked() {
        analytics.trackAction(Action.Browser_Refresh)
        view?.onRefreshClicked()
    }

    fun menuRequestDesktopSiteClicked() {
        analytics.trackAction(Action.Browser_RequestDesktopSite)
        // The flag lives only in memory, so it resets to false when the model is restored.
        presentationModel.isDesktopSiteRequest = !presentationModel.isDesktopSiteRequest
        view?.onRequestDesktopSiteClicked(presentationModel.isDesktopSiteRequest)
    }

    @SuppressLint("CheckResult")
    fun menuBookmarkClicked(webView: PrivateWebView) {
        // Works as a toggle: a bookmarked URL is deleted, otherwise the page is bookmarked with a
        // thumbnail of the web view.
        if (presentationModel.isCurrentUrlInBookmarks) {
            // The bookmark is first looked up by URL, then that row is deleted; the flags and the
            // view change only after the delete completes.
            fileDao.getBookmarkByUrl(presentationModel.currentUrl!!)
                    .flatMapCompletable { fileDao.deleteBookmarkById(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        presentationModel.isCurrentUrlInBookmarks = false
                        presentationModel.currentBookmark = null
                        view?.onBookmarkDeleted()
                    }
        } else {
            analytics.trackAction(Action.Browser_AddToBookmarks)
            val url = presentationModel.currentUrl!!
            // The thumbnail is taken on the calling thread; only the insert moves to io.
            val bitmap = ThumbnailUtils.generateBitmapFromView(webView)
            val bookmark = Bookmark(
                    url = url,
                    photo = bitmap)
            // After the insert, queryIsInBookmarks reads the row back, so currentBookmark holds
            // the stored bookmark and the view shows it as added.
            Flowable.fromCallable { fileDao.insertBookmark(bookmark) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { queryIsInBookmarks() }
        }
    }

    fun menuShowAllDownloadsClicked() {
        // Passes the media store's current video and image collections for the view to list.
        view?.onShowAllDownloadsClicked(mediaStore.videos, mediaStore.images)
    }

    fun menuShareUrlClicked() {
        analytics.trackAction(Action.Browser_ShareLink)
        // Sharing does nothing until a URL has been set.
        if (presentationModel.currentUrl != null) {
            view?.onShareDialogClicked(presentationModel.currentUrl!!)
        }
    }

    fun menuAboutClicked() {
        view?.onAboutClicked()
    }

    fun menuHelpClicked() {
        view?.onHelpClicked()
    }

    fun menuSettingsClicked() {
        view?.onSettingsClicked()
    }

    fun menuPrivacyPolicyClicked() {
        analytics.trackAction(Action.Browser_PrivacyPolicy)
        view?.onPrivacyPolicyClicked()
    }

    fun menuRateClicked() {
        analytics.trackAction(Action.Browser_RateThisApp)
        view?.showAppRateDialog()
    }

    private fun loadUrl(urlToLoad: String, forceReload: Boolean) {
        if (urlToLoad.isNotBlank() && (presentationModel.currentUrl != urlToLoad || forceReload)) {
            presentationModel.currentUrl = urlToLoad
            view?.loadUrl(urlToLoad)
            queryIsInBookmarks()
        }
    }

    private fun queryIsInBookmarks() {
        // The view and model are reset to not bookmarked first, so they stay that way if the
        // lookup emits no bookmark.
        view?.onBookmarkDeleted()
        presentationModel.currentBookmark = null
        presentationModel.isCurrentUrlInBookmarks = false
        // A null URL is not queried.
        presentationModel.currentUrl?.let { url ->
            disposables.add(fileDao.getBookmarkByUrl(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bookmark ->
                        presentationModel.currentBookmark = bookmark
                        presentationModel.isCurrentUrlInBookmarks = true
                        view?.onBookmarkAdded()
                    })
        }
    }

    // Input that looks like a host gets an http scheme; anything else becomes a search query.
    private fun getUrlFromString(input: CharSequence): String {
        var url = input.toString()
        if (URLUtil.isValidUrl(url)) {
            Timber.d("URL $url is valid.")
        } else {
            if (!input.contains(" ") && input.contains(".")) {
                if (!input.contains("http") && input.contains(".")) {
                    url = String.format("http://%s", url)
                }
            } else {
                // Text with a space, or with no dot (such as "cats"), gets the search prefix from
                // preferences put in front of it.
                url = PrefUtils.getSearchQuery(context) + url
            }
        }
        return url
    }

    fun onDownloadButtonClicked() {
        view?.showDownloadsBottomSheet()
    }

    fun startDownload(url: String) {
        // The download is handed to the DownloadManager; neither the model nor the view is updated
        // here.
        downloadManager.startDownload(url)
    }
}

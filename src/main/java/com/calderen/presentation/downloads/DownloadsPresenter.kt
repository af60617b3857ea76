/*
 * Drives the downloads screen from a database stream of downloads with their parts, pushing a
 * sorted item list, an empty state or an error to the attached view. Stream work runs on an IO
 * thread and results arrive on the main thread. Menu handlers forward to the view, two of them
 * after recording an analytics action. Download controls pass the item's URL to DownloadManager.
 * start opens the stream, and stop disposes the one subscription they share.
 */
package com.calderen.presentation.downloads

import android.content.Context
import android.net.Uri

import com.calderen.android.ads.AdsConfig
import com.calderen.android.data.model.DownloadItem
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.DownloadWithPartsDao
import com.calderen.presentation.BaseMvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import timber.log.Timber

class DownloadsPresenter @Inject constructor(
    val context: Context,
    val analytics: Analytics,
    val adsConfig: AdsConfig,
    val database: DownloadDatabase,
    private val downloadManager: DownloadManager
) : BaseMvpPresenter<DownloadsPresentationModel, DownloadsView>() {

    /**
     * Only one live subscription is kept: fetchDownloads replaces it and stop disposes it.
     */
    private var subscription: Disposable? = null

    private var downloadsWithPartsDao: DownloadWithPartsDao = database.downloadsWithPartsDao

    override fun start(view: DownloadsView, presentationModel: DownloadsPresentationModel) {
        super.start(view, presentationModel)
        fetchDownloads()

        // Ads are hidden only when the config disables them, checked on each start.
        if (!adsConfig.isShowingAdsEnabled) {
            view.hideAds()
        }
    }

    override fun stop() {
        super.stop()
        // Skips disposal when no subscription exists or it is already disposed.
        if (subscription?.isDisposed == false) {
            subscription?.dispose()
        }
    }

    fun fetchDownloads(swipeToRefresh: Boolean = false) {
        view?.showProgress(swipeToRefresh = swipeToRefresh)

        // A refresh replaces the running subscription, so the earlier one goes first.
        subscription?.dispose()
        // throttleLast passes on only the newest list in each 200 ms window, so a burst of part
        // updates during a download gives one view update per window. The list is then sorted
        // newest first by dateAdded.
        subscription = downloadsWithPartsDao
            .downloadsWithPartsFlowable()
            .throttleLast(DOWNLOADS_THROTTLE_MS, TimeUnit.MILLISECONDS)
            .map { downloadWithParts ->
                downloadWithParts.sortedByDescending {
                    it.dateAdded()
                }
            }
            .map { downloadItemsWithParts ->
                downloadItemsWithParts.map {
                    DownloadItem(it)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // No stored downloads shows the empty state rather than an empty list.
                if (it.isEmpty()) {
                    view?.showEmptyView()
                } else {
                    view?.showDownloadItems(it)
                }
            }, {
                // An error ends the stream, so the view keeps the error state until fetchDownloads
                // runs again.
                Timber.e(it)
                view?.showErrorView()
            })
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

    fun cancelDownload(downloadItem: DownloadItem) {
        downloadManager.cancelDownload(downloadItem.url)
    }

    fun pauseDownload(downloadItem: DownloadItem) {
        downloadManager.pauseDownload(downloadItem.url)
    }

    fun startDownload(downloadItem: DownloadItem) {
        downloadManager.startDownload(downloadItem.url)
    }

    fun retryDownload(downloadItem: DownloadItem) {
        // Retry reuses startDownload with the same URL.
        downloadManager.startDownload(downloadItem.url)
    }

    fun playVideo(downloadItem: DownloadItem) {
        // The path joins dir and name, so dir /storage/x and name a.mp4 give /storage/x/a.mp4,
        // parsed as a URI without a scheme.
        view?.playVideo(Uri.parse(downloadItem.dir + File.separator + downloadItem.name))
    }

    companion object {
        const val DOWNLOADS_THROTTLE_MS = 200L
    }
}

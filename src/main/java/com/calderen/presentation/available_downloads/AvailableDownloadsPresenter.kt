/*
 * Fills the view on start with the media store's videos, or with the empty view when there are
 * none. A download click starts a download of the media's original path, then dismisses the view.
 * A report click sends analytics the current URL's host, falling back to the whole URL. Failures
 * there are only logged, and the view is thanked and dismissed either way.
 */
package com.calderen.presentation.available_downloads

import android.net.Uri
import com.calderen.android.data.model.Media
import com.calderen.domain.Analytics
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.media.MediaStore
import com.calderen.presentation.BaseMvpPresenter
import javax.inject.Inject
import timber.log.Timber

class AvailableDownloadsPresenter @Inject constructor(
    val mediaStore: MediaStore,
    val downloadManager: DownloadManager,
    val analytics: Analytics
) :
    BaseMvpPresenter<AvailableDownloadsPresentationModel, AvailableDownloadsView>() {

    override fun start(
        view: AvailableDownloadsView,
        presentationModel: AvailableDownloadsPresentationModel
    ) {
        super.start(view, presentationModel)
        // Copies the videos into a List for the view, and an empty result chooses showEmptyView
        // instead.
        val availableMedia = mediaStore.videos.toList()
        if (availableMedia.isEmpty()) view.showEmptyView()
        else view.showMedia(availableMedia)
    }

    fun downloadClicked(media: Media) {
        // initiate download here
        fragment?.requireContext()
        downloadManager.startDownload(media.orginalMediaPath)
        // update UI
        view?.dismissView()
    }

    fun onReportClicked() {
        try {
            val uri = Uri.parse(mediaStore.currentUrl)
            val host = uri.host
            // A URL whose parsed host is null, such as a string with no scheme, is reported whole.
            val report = host ?: mediaStore.currentUrl
            analytics.reportNotWorkingVideoSite(report)
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Outside the try, so the thank-you and dismissal happen even when parsing or reporting
        // throws.
        view?.showThankYou()
        view?.dismissView()
    }

}

/*
 * DownloadsPresenter drives this screen through it: progress, empty, error or list states, hiding
 * ads, opening menu destinations and playing a downloaded file.
 */
package com.calderen.presentation.downloads

import android.net.Uri

import com.calderen.android.data.model.DownloadItem

interface DownloadsView {
    /**
     * The flag separates a swipe-to-refresh reload from the first load.
     */
    fun showProgress(swipeToRefresh: Boolean)
    fun showEmptyView()
    fun showDownloadItems(downloadItems: List<DownloadItem>)
    fun showErrorView()

    fun hideAds()

    fun onSettingsClicked()
    fun onAboutClicked()
    fun onHelpClicked()
    fun onPrivacyPolicyClicked()
    fun showAppRateDialog()

    fun playVideo(uri: Uri)
}

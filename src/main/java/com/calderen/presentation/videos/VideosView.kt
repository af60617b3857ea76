/*
 * Callbacks driven by VideosPresenter: list states (videos, empty, error, progress), per-item
 * actions, ad hiding and menu destinations. showVideos also receives the active sort order, and
 * videoRemoved follows a completed delete.
 */
package com.calderen.presentation.videos

import com.calderen.android.data.model.VideoFile

interface VideosView {
    fun showVideos(videos: List<VideoFile>, comparator: VideosPresentationModel.Comparator)
    fun videoRemoved(videoFile: VideoFile)
    fun showEmptyView()
    fun showErrorView()
    fun showProgress(swipeToRefresh: Boolean)
    fun shareVideo(videoFile: VideoFile)
    fun playVideo(videoFile: VideoFile)
    fun playInApp(videoFile: VideoFile)
    fun hideAds()
    fun onAboutClicked()
    fun onPrivacyPolicyClicked()
    fun showAppRateDialog()
    fun onHelpClicked()
    fun onSettingsClicked()
}

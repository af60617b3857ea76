/*
 * Screen contract the main presenter drives: tab switching, permission handling, recents
 * visibility, PIN and rate dialogs, and the photo, video and active download counts as Long
 * values.
 */
package com.calderen.presentation.main

interface MainView {
    fun showPhotosTab()

    fun showVideosTab()

    fun showBrowserTab(url: String?)

    fun handlePermissionsGranted()

    fun handlePermissionDenied()

    fun handlePermissionRationaleNeeded()

    fun requestPermissions()

    fun showAppSettings()

    fun enableShowingContentInRecents()

    fun disableShowingContentInRecents()

    fun showPhotosCount(photosCount: Long)

    fun showVideosCount(videosCount: Long)

    fun showDownloadsCount(downloadsCount: Long)

    fun showEnterPinScreen()

    fun showAppRateDialog()

    fun showDownloadsTab()
}

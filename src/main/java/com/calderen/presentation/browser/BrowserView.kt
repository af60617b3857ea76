/*
 * Declares the calls a browser screen must handle: loading a URL, menu and navigation actions,
 * bookmark, share and download sheets, and desktop-site mode.
 */
package com.calderen.presentation.browser

import com.calderen.android.data.model.Media

interface BrowserView {

    fun initViews()
    fun loadUrl(urlToLoad: String)
    fun onSettingsClicked()
    fun onAboutClicked()
    fun onHelpClicked()
    fun onPrivacyPolicyClicked()
    fun showAppRateDialog()

    fun showDownloadsBottomSheet()
    fun onGoBackClicked()
    fun onGoForwardClicked()
    fun onRefreshClicked()
    fun onShowBookmarksClicked()
    /**
     * Videos and images arrive as separate sets, so each holds no duplicate entries.
     */
    fun onShowAllDownloadsClicked(videos: Set<Media>, images: Set<Media>)
    fun onShareDialogClicked(currentUrl: String)
    fun onBookmarkAdded()
    fun onBookmarkDeleted()
    fun onRequestDesktopSiteClicked(desktopSiteRequest: Boolean)
    fun clearWebView()
    /**
     * Both flags set the initial state of the options menu.
     */
    fun initializeOptionsMenuItems(isInBookmarks: Boolean, isDesktopSiteRequest: Boolean)

}

/*
 * Browser screen state; only currentUrl is parceled, so after restore the bookmark flag, the
 * desktop-site flag and currentBookmark start at false or null.
 */
package com.calderen.presentation.browser

import android.os.Parcelable

import com.calderen.android.data.model.Bookmark

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrowserPresentationModel(
        var currentUrl: String?) : Parcelable {

    @IgnoredOnParcel
    var isCurrentUrlInBookmarks = false
    @IgnoredOnParcel
    var isDesktopSiteRequest = false
    @IgnoredOnParcel
    var currentBookmark: Bookmark? = null

    fun setUrl(value: String) {
        currentUrl = value
        if (!currentUrl!!.contains("http")) {
            currentUrl = String.format("http://%s", currentUrl)
        }
    }
}

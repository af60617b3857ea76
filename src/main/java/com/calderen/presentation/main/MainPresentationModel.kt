/*
 * Parcelable main-screen state: the selected tab, a pending URL, and a lock flag that has no
 * default and must be passed.
 */
package com.calderen.presentation.main

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MainPresentationModel(
        var currentTab: Tab = Tab.Browser,
        var incomingUrl: String? = null,
        var isLocked: Boolean
) : Parcelable {
    /**
     * Throws for a position with no matching Tab, as fromPosition does.
     */
    fun setCurrentTab(position: Int) {
        currentTab = Tab.fromPosition(position)
    }
}

package com.calderen.presentation.available_downloads

import com.calderen.android.data.model.Media

/**
 * Controllable surface to the attached view, exposing UI controlling API
 */
interface AvailableDownloadsView {
    /**
     * The presenter calls this after a download starts and after a report.
     */
    fun dismissView()
    fun showMedia(media: List<Media>)
    fun showEmptyView()
    fun showThankYou()
}

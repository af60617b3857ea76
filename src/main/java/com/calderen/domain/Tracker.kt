/*
 * Contract for analytics backends; Analytics forwards each call to its trackers, and
 * FirebaseTracker sends calls to Firebase.
 */
package com.calderen.domain

import android.app.Activity
import android.os.Bundle

interface Tracker {

    enum class Event {
        Download,
        NotWorkingVideoUrl,
    }

    fun trackScreen(activity: Activity?, screen: Screen)

    fun reportNotWorkingVideoSite(currentUrl: String)

    fun trackEvent(event: Tracker.Event, eventData: Map<String, String>)

    fun trackAction(action: Action, params: Bundle = Bundle.EMPTY)

    fun trackDownloadAction(action: Action, url: String)
}

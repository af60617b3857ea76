/*
 * Fans every tracking call out to a list of Tracker implementations, so callers report once and
 * each backend gets the same call. Each method loops over the list in order and forwards its
 * arguments unchanged. When no list is injected, a single FirebaseTracker built from the same
 * context is used.
 */
package com.calderen.domain

import android.app.Activity
import android.content.Context
import android.os.Bundle
import javax.inject.Inject

class Analytics @Inject constructor(val context: Context,
                                    trackers: List<Tracker>? = null)

    : Tracker {
    /**
     * Only null falls back to Firebase; an explicitly injected empty list is kept, so nothing gets
     * reported.
     */
    private var trackers: List<Tracker> = trackers ?: arrayListOf(FirebaseTracker(context))

    override fun reportNotWorkingVideoSite(currentUrl: String) {
        trackers.forEach {
            it.reportNotWorkingVideoSite(currentUrl)
        }
    }

    override fun trackDownloadAction(action: Action, url: String) {
        trackers.forEach {
            it.trackDownloadAction(action, url)
        }
    }


    override fun trackEvent(event: Tracker.Event, eventData: Map<String, String>) {
        trackers.forEach {
            it.trackEvent(event, eventData)
        }
    }

    override fun trackScreen(activity: Activity?, screen: Screen) {
        trackers.forEach {
            it.trackScreen(activity, screen)
        }
    }

    override fun trackAction(action: Action, params: Bundle) {
        trackers.forEach {
            it.trackAction(action, params)
        }
    }
}

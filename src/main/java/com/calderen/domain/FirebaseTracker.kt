/*
 * Sends tracking calls to Firebase Analytics, turning each one into a logged event with a Bundle
 * of string parameters. Event names come from enum constant names. trackDownloadAction derives its
 * parameters from the URL, then delegates to trackAction.
 */
package com.calderen.domain

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URI
import timber.log.Timber

class FirebaseTracker (val context: Context)
    : Tracker {

    companion object {
        const val KEY_URL = "url"
    }

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Runs at construction, so every new instance switches collection on.
     */
    init {
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
    }

    override fun reportNotWorkingVideoSite(currentUrl: String) {
        val params: Bundle = Bundle()
        params.putString(KEY_URL, currentUrl)

        firebaseAnalytics.logEvent(Tracker.Event.NotWorkingVideoUrl.name, params)
    }

    override fun trackEvent(event: Tracker.Event, eventData: Map<String, String>) {
        val params: Bundle = Bundle()
        for ((key, value) in eventData) {
            params.putString(key, value)
        }
        firebaseAnalytics.logEvent(event.name, params)
    }

    override fun trackScreen(activity: Activity?, screen: Screen) {
        // With a null activity the screen is not recorded and nothing is logged.
        activity?.let {
            firebaseAnalytics.setCurrentScreen(it, screen.name, null)
        }
    }

    override fun trackAction(action: Action, params: Bundle) {
        firebaseAnalytics.logEvent(action.name, params)
    }

    override fun trackDownloadAction(action: Action, url: String) {
        val params: Bundle = Bundle()
        try {
            val uri = URI(url)
            // The item id is the URL's String.hashCode as decimal text, so identical URLs share an
            // id.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, url.hashCode().toString())
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, uri.host)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        trackAction(action, params)
    }
}

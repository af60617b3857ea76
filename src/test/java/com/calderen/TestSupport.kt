package com.calderen

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs what is posted to the main thread, e.g. the results of the app's background work.
 */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

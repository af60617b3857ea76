/*
 * Writes each player callback to the debug log, and errors to the error log, tagged with the
 * seconds since startSession. It implements all three VideoPlayer listener interfaces, so one
 * instance can be registered as each of them.
 */
package com.calderen.android.ui.player

import android.os.SystemClock
import com.google.android.exoplayer.ExoPlayer
import timber.log.Timber

/**
 * Logs what the player does, with the time since the session started.
 */
class EventLogger : VideoPlayer.Listener, VideoPlayer.InfoListener, VideoPlayer.InternalErrorListener {

    /**
     * Zero until startSession runs, so times logged before that are seconds since boot.
     */
    private var sessionStartTimeMs = 0L

    /**
     * Two decimals in the default locale's format; for example, 1234 ms after the start gives
     * 1.23.
     */
    private val sessionTime: String
        get() = String.format("%.2f", (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f)

    fun startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime()
        Timber.d("start [0]")
    }

    fun endSession() {
        Timber.d("end [$sessionTime]")
    }

    override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Each playback state maps to one letter, and any other value logs as a question mark.
        val state = when (playbackState) {
            ExoPlayer.STATE_IDLE -> "I"
            ExoPlayer.STATE_PREPARING -> "P"
            ExoPlayer.STATE_READY -> "R"
            ExoPlayer.STATE_ENDED -> "E"
            else -> "?"
        }
        Timber.d("state [$sessionTime, $playWhenReady, $state]")
    }

    override fun onError(e: Exception) {
        Timber.e(e, "playerFailed [$sessionTime]")
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthAspectRatio: Float) {
        Timber.d("videoSizeChanged [$width, $height, $unappliedRotationDegrees, $pixelWidthAspectRatio]")
    }

    override fun onLoadCompleted(durationMs: Long) {
        Timber.d("loadCompleted [$sessionTime, $durationMs]")
    }

    override fun onRendererInitializationError(e: Exception) {
        Timber.e(e, "rendererInitError [$sessionTime]")
    }
}

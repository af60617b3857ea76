/*
 * Wraps one MediaPlayer in ExoPlayer-style states. prepare resets the player, lets the
 * RendererBuilder set the data source, attaches the surface and prepares asynchronously. The
 * prepared listener then marks it ready, applies any pending seek and starts playback if
 * playWhenReady is set. Seeks and play requests made before that wait in pendingSeekMs and
 * playWhenReady. Every state change and error goes to every added listener, and the surface is
 * kept apart so backgrounding can detach it and put it back.
 */
package com.calderen.android.ui.player

import android.media.MediaPlayer
import android.view.Surface
import android.widget.MediaController
import com.google.android.exoplayer.ExoPlayer
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the media that its RendererBuilder hands it on the platform's MediaPlayer, and reports
 * its playback states (ExoPlayer.STATE_*), video size and errors to its listeners.
 */
class VideoPlayer(private val rendererBuilder: RendererBuilder) {

    interface RendererBuilder {
        /**
         * Gives the media player its data source.
         */
        fun buildRenderers(player: VideoPlayer, mediaPlayer: MediaPlayer)
    }

    interface Listener {
        fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onError(e: Exception)
        fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthAspectRatio: Float)
    }

    interface InfoListener {
        fun onLoadCompleted(durationMs: Long)
    }

    interface InternalErrorListener {
        fun onRendererInitializationError(e: Exception)
    }

    private val mediaPlayer = MediaPlayer()
    /**
     * Copy-on-write, so a listener added during a report does not disturb the loop that is
     * running.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var infoListener: InfoListener? = null
    private var internalErrorListener: InternalErrorListener? = null
    private var surface: Surface? = null
    /**
     * True from the prepared callback until the next prepare, error or release; MediaPlayer calls
     * that need a prepared player check it first.
     */
    private var prepared = false
    /**
     * The last seek target, which currentPosition reports before preparation; release also stores
     * the last position here.
     */
    private var pendingSeekMs = 0L
    private var playbackState = ExoPlayer.STATE_IDLE

    /**
     * Play as soon as the media is ready, or go on playing; false pauses.
     */
    var playWhenReady = false
        set(value) {
            field = value
            // Before preparation only the flag changes, and the prepared listener starts playback
            // if it is still set then.
            if (prepared) {
                if (value) mediaPlayer.start() else if (mediaPlayer.isPlaying) mediaPlayer.pause()
            }
            reportState()
        }

    /**
     * While backgrounded the video is not drawn; the sound goes on.
     */
    var backgrounded = false
        set(value) {
            field = value
            // Detaching the surface does not stop playback. Setting this back to false restores
            // the kept surface.
            mediaPlayer.setSurface(if (value) null else surface)
        }

    val currentPosition: Long
        get() = if (prepared) mediaPlayer.currentPosition.toLong() else pendingSeekMs

    val playerControl: MediaController.MediaPlayerControl = object : MediaController.MediaPlayerControl {
        override fun start() {
            // Pressing play after the end starts again from the beginning.
            if (playbackState == ExoPlayer.STATE_ENDED) seekTo(0)
            playWhenReady = true
        }

        override fun pause() {
            playWhenReady = false
        }

        override fun getDuration() = if (prepared) mediaPlayer.duration else 0
        override fun getCurrentPosition() = this@VideoPlayer.currentPosition.toInt()
        override fun seekTo(pos: Int) = this@VideoPlayer.seekTo(pos.toLong())
        override fun isPlaying() = prepared && mediaPlayer.isPlaying
        // Buffering is not tracked, so this is 100 once prepared and 0 before.
        override fun getBufferPercentage() = if (prepared) 100 else 0
        override fun canPause() = true
        override fun canSeekBackward() = true
        override fun canSeekForward() = true
        override fun getAudioSessionId() = mediaPlayer.audioSessionId
    }

    init {
        mediaPlayer.setOnPreparedListener {
            prepared = true
            infoListener?.onLoadCompleted(it.duration.toLong())
            // A seek asked for before preparation, say 5000 ms, is applied here; 0 needs no seek.
            if (pendingSeekMs > 0) it.seekTo(pendingSeekMs.toInt())
            playbackState = ExoPlayer.STATE_READY
            if (playWhenReady) it.start()
            reportState()
        }
        mediaPlayer.setOnCompletionListener {
            playbackState = ExoPlayer.STATE_ENDED
            reportState()
        }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            reportError(IOException("Playback failed ($what, $extra)."))
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        // MediaPlayer gives no rotation or pixel ratio here, so 0 degrees and square pixels are
        // reported.
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            listeners.forEach { it.onVideoSizeChanged(width, height, 0, 1f) }
        }
    }

    fun addListener(listener: Listener?) {
        listener?.let { listeners.add(it) }
    }

    fun setInfoListener(listener: InfoListener?) {
        infoListener = listener
    }

    fun setInternalErrorListener(listener: InternalErrorListener?) {
        internalErrorListener = listener
    }

    fun seekTo(positionMs: Long) {
        // Stored in every case, so a seek made before preparation is picked up by the prepared
        // listener.
        pendingSeekMs = positionMs
        if (prepared) {
            mediaPlayer.seekTo(positionMs.toInt())
            // A seek after the end leaves the ended state, so a later start does not rewind to 0.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                playbackState = ExoPlayer.STATE_READY
                reportState()
            }
        }
    }

    fun prepare() {
        playbackState = ExoPlayer.STATE_PREPARING
        reportState()
        try {
            // reset takes the player back to idle so it accepts a new data source; prepared is
            // cleared to match.
            mediaPlayer.reset()
            prepared = false
            rendererBuilder.buildRenderers(this, mediaPlayer)
            // A player prepared while backgrounded gets no surface until backgrounded turns false.
            mediaPlayer.setSurface(if (backgrounded) null else surface)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            internalErrorListener?.onRendererInitializationError(e)
            reportError(e)
        }
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
        if (!backgrounded) mediaPlayer.setSurface(surface)
    }

    /**
     * Returns once the player no longer draws on the surface.
     */
    fun blockingClearSurface() {
        surface = null
        mediaPlayer.setSurface(null)
    }

    fun release() {
        // This must run before prepared is cleared, because currentPosition reads the MediaPlayer
        // only while prepared.
        pendingSeekMs = currentPosition
        prepared = false
        mediaPlayer.release()
        playbackState = ExoPlayer.STATE_IDLE
    }

    private fun reportState() {
        listeners.forEach { it.onStateChanged(playWhenReady, playbackState) }
    }

    private fun reportError(e: Exception) {
        // After an error the player counts as unprepared, so the guarded calls stop touching the
        // MediaPlayer until prepare runs again.
        prepared = false
        playbackState = ExoPlayer.STATE_IDLE
        listeners.forEach { it.onError(e) }
    }
}

package com.calderen.android.ui.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

/**
 * Plays the media at uri, a local file or a URL, asking for it with the given user agent.
 */
class ExtractorRendererBuilder(
    private val context: Context,
    private val userAgent: String,
    private val uri: Uri?
) : VideoPlayer.RendererBuilder {

    override fun buildRenderers(player: VideoPlayer, mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(context, uri!!, mapOf("User-Agent" to userAgent))
    }
}

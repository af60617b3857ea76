package com.calderen.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.view.View
import java.io.File
import java.util.UUID

/**
 * Makes thumbnails and saves them as image files in the app's files folder; each call gives the
 * path of the file it saved.
 */
object ThumbnailUtils {

    private const val THUMBNAILS_DIR = "thumbnails"

    /**
     * The first frame of the video at url, or an empty path when no frame can be read from it.
     */
    @JvmStatic
    fun generateThumbnailForVideo(context: Context, url: String): String {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(url, HashMap())
            retriever.getFrameAtTime(0)?.let { save(context, it) } ?: ""
        } catch (e: RuntimeException) {
            ""
        } finally {
            retriever.release()
        }
    }

    /**
     * What the view shows now, e.g. the page in a web view.
     */
    @JvmStatic
    fun generateBitmapFromView(view: View): String {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return save(view.context, bitmap)
    }

    private fun save(context: Context, bitmap: Bitmap): String {
        val dir = File(context.filesDir, THUMBNAILS_DIR).apply { mkdirs() }
        val file = File(dir, "${UUID.randomUUID()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}

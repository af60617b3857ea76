package com.calderen.android.utils

import android.webkit.MimeTypeMap
import java.util.Locale

object Utils {

    /**
     * Sizes in SI units (kB = 1000 B) or binary units (KiB = 1024 B), e.g. 1500 gives "1.5 kB".
     */
    @JvmStatic
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), prefix)
    }

    /**
     * The downloaded and total sizes, e.g. "1.5 MB/3.0 MB".
     */
    @JvmStatic
    fun getDownloadPerSize(finished: Long, total: Long): String =
        humanReadableByteCount(finished, true) + "/" + humanReadableByteCount(total, true)

    /**
     * The MIME type for the extension of a URL or path, or null when it has none or it is unknown.
     */
    @JvmStatic
    fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension.isNullOrEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH))
    }
}

package com.calderen.domain.downloader.file

import android.webkit.MimeTypeMap
import android.webkit.URLUtil

/**
 * A generator of proper filename for download.
 */
object FileNameGenerator {

    /**
     * Computes filename with proper extension.
     *
     * @param url      the url from where the download occurs
     * @param mimeType the mimetype of the resource
     * @return proper filename
     */
    fun getFileName(url: String, mimeType: String?): String {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extensionFromMimeType = mimeTypeMap.getExtensionFromMimeType(mimeType)
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url)
        // The extension from the MIME type wins; the URL's own extension is used only when the
        // MIME map gives none, for example when the type is null or unknown. guessFileName takes
        // the MIME type of the chosen extension.
        return URLUtil.guessFileName(url, null,
                if (extensionFromMimeType.isNullOrBlank()) mimeTypeMap.getMimeTypeFromExtension(fileExtensionFromUrl) else mimeType)

    }
}

/*
 * Result of probing a download URL: the headers read from the response, plus the chosen file name,
 * directory, destination file and media type.
 */
package com.calderen.domain.downloader

import java.io.File

data class DownloadData(
        val status: DownloadDataStatus,
        val url: String,
        val totalSize: Long,
        val acceptRanges: Boolean,
        val contentType: String,
        val fileName: String,
        val downloadDir: File,
        val destinationFile: File,
        val type: Type) {

    enum class DownloadDataStatus {
        Success,
        Failure
    }

    enum class Type {
        Video,
        Image
    }
}

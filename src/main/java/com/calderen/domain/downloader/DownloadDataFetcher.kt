/*
 * Probes a download URL with a blocking HEAD request and turns the response headers into a
 * DownloadData describing what to save and where. execute() blocks, so callers must run this off
 * the main thread. An IOException from the network call or from file creation propagates to the
 * caller. A non-success status yields a Failure result with no data. On success, the destination
 * file is created empty if it does not already exist.
 */
package com.calderen.domain.downloader

import android.content.Context
import com.calderen.android.utils.PrefUtils
import com.calderen.android.views.PrivateWebView
import com.calderen.domain.downloader.file.FileNameGenerator
import com.calderen.domain.downloader.http.HttpHeaders
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadDataFetcher(
        val context: Context,
        val okHttpClient: OkHttpClient,
        val url: String) {

    @Throws(IOException::class)
    fun getDownloadData(): DownloadDataResult {
        // HEAD returns only headers, so size and type are learned without downloading the body.
        val request = Request.Builder().url(url).head().build() // use `head` here
        val response = okHttpClient.newCall(request).execute()
        if (response.isSuccessful) {
            // A missing Content-Length gives 0; a non-numeric value makes toLong throw
            // NumberFormatException.
            val totalSize: Long = response.header(HttpHeaders.CONTENT_LENGTH)?.toLong() ?: 0
            // True only when the header exactly matches the Bytes value; any other value, or no
            // header, gives false.
            val acceptRanges: Boolean =
                    response.header(HttpHeaders.ACCEPT_RANGES) == HttpHeaders.AcceptRanges.Bytes.value
            val contentType = response.header(HttpHeaders.CONTENT_TYPE) ?: ""
            val fileName = FileNameGenerator.getFileName(url, contentType)
            val downloadDir = File(PrefUtils.getExternalFilesDirName(context))
            val destinationFile = getFile(downloadDir, fileName)
            // Any content type not containing PrivateWebView.VIDEO is classed as Image.
            val type =
                    if (contentType.contains(PrivateWebView.VIDEO)) {
                        DownloadData.Type.Video
                    } else {
                        DownloadData.Type.Image

                    }
            val downloadData = DownloadData(
                    DownloadData.DownloadDataStatus.Success,
                    url,
                    totalSize,
                    acceptRanges,
                    contentType,
                    fileName,
                    downloadDir,
                    destinationFile,
                    type
            )
            return DownloadDataResult(DownloadData.DownloadDataStatus.Success, downloadData)
        } else {
            return DownloadDataResult(DownloadData.DownloadDataStatus.Failure)
        }
    }

    @Throws(IOException::class)
    private fun getFile(dir: File, fileName: String): File {
        val file = File(dir, fileName)
        // An existing file with the same name is reused as it is, not replaced or renamed.
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }
}

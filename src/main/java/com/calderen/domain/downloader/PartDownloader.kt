/*
 * Downloads one part of a larger download into a hidden temp file named after the part id, and
 * resumes from whatever that file already holds. partialDownload skips finished parts and sends a
 * GET with a Range header. It hands a successful response to transferData, which appends the body
 * chunk by chunk and writes the running byte count to the part's database row after each chunk.
 * isStopped may be set from another thread, and the loop ends at its next read.
 */
package com.calderen.domain.downloader

import android.content.Context

import com.calderen.android.utils.PrefUtils
import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.entity.DownloadPart
import com.calderen.domain.downloader.db.entity.getRangeHeaderValue
import com.calderen.domain.downloader.http.HttpHeaders

import java.io.File

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

import timber.log.Timber

class PartDownloader(
    val context: Context,
    val downloadPart: DownloadPart,
    val downloadData: DownloadData,
    val okHttpClient: OkHttpClient,
    downloadDatabase: DownloadDatabase,
) {

    /**
     * Volatile so that a stop set on another thread is seen by the transfer loop before its next
     * read.
     */
    @Volatile
    var isStopped: Boolean = false

    private val downloadDao: DownloadDao = downloadDatabase.downloadDao

    fun partialDownload(): MultiThreadedDownloader.DownloadPartStatus {
        Timber.d("Starting partial download for part: ${downloadPart.id}.")

        if (downloadPart.isComplete()) {
            Timber.d("Part already downloaded, skipping.")
            return MultiThreadedDownloader.DownloadPartStatus.Success
        }

        val tempFileDirName = PrefUtils.getExternalFilesDirName(context)
        val dir = File(tempFileDirName)
        // The name depends only on the part id, so a later run for the same part reopens the same
        // file and keeps its bytes.
        val tempFileName = ".${downloadPart.id}.part"
        val tempFile = getFile(dir, tempFileName)

        val builder: Request.Builder =
            Request.Builder().url(downloadData.url)

        val range = downloadPart.getRangeHeaderValue(tempFile)
        builder.header(HttpHeaders.RANGE, range)
        Timber.d("Added RANGE header: $range")
        val request: Request = builder.get().build()
        val response: Response =
            okHttpClient.newCall(request).execute()

        // Closing releases the unread response before failure is reported.
        if (!response.isSuccessful) {
            response.close()
            return MultiThreadedDownloader.DownloadPartStatus.Failure
        }

        return transferData(response, tempFile)
    }

    private fun transferData(
        response: Response,
        destinationFile: File
    ): MultiThreadedDownloader.DownloadPartStatus {
        // Counting starts at the bytes already on disk: with 4096 saved and a 1000-byte read,
        // finished becomes 5096.
        var totalFinished = destinationFile.length()
        val body = response.body() ?: return MultiThreadedDownloader.DownloadPartStatus.Failure
        val source: BufferedSource = body.source()
        // Appending keeps the bytes saved by an earlier run.
        val sink: BufferedSink = Okio.buffer(Okio.appendingSink(destinationFile))
        val sinkBuffer: Buffer = sink.buffer()
        try {
            var readLen: Long = 0
            // Both exits, a stop or the end of the body, lead to the Success return below.
            while (!isStopped && (read(source, sinkBuffer).also { readLen = it }) != -1L) {
                sink.flush()
                totalFinished += readLen
                notifyDownloadProgress(totalFinished)
            }
            return MultiThreadedDownloader.DownloadPartStatus.Success
        } catch (e: Exception) {
            Timber.e(e, "Error during transferring data.")
        } finally {
            body.close()
            source.close()
            sink.close()
        }

        return MultiThreadedDownloader.DownloadPartStatus.Failure
    }

    /**
     * Reads at most BUFFER_SIZE bytes per call and returns -1 once the body is exhausted.
     */
    private fun read(source: BufferedSource, sinkBuffer: Buffer): Long {
        return source.read(sinkBuffer, Downloader.BUFFER_SIZE)
    }

    private fun notifyDownloadProgress(totalFinished: Long) {
        downloadPart.finished = totalFinished
        downloadDao.updateDownloadPart(downloadPart)
    }

    private fun getFile(dir: File, name: String): File {
        val file = File(dir, name)
        // A fresh part gets an empty file, so its length, and with it the starting count, is 0.
        if (!file.exists()) file.createNewFile()
        return file
    }
}

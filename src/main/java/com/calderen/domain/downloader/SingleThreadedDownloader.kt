/*
 * Downloads a whole file through one GET request and tracks it as a database record with a single
 * part, looked up by URL. download loads or creates that record, then either resumes with a Range
 * header or deletes the old file. It streams the body onto the end of the destination and records
 * InProgress, Completed or Failed along the way. The notify helpers read downloadId and
 * downloadWithParts, so they only work after download has filled these in. stop sets a volatile
 * flag that the transfer loop checks between chunks, and download then returns Stopped.
 */
package com.calderen.domain.downloader

import android.content.Context

import androidx.annotation.WorkerThread

import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.DownloadWithPartsDao
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.DownloadPart
import com.calderen.domain.downloader.db.entity.DownloadWithParts
import com.calderen.domain.downloader.db.entity.getRangeHeaderValue
import com.calderen.domain.downloader.http.HttpHeaders
import com.calderen.domain.downloader.notifications.Notify

import java.io.File
import java.util.Date

import kotlinx.coroutines.coroutineScope

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

import timber.log.Timber

class SingleThreadedDownloader(
    val context: Context,
    val downloadData: DownloadData,
    val okHttpClient: OkHttpClient,
    val downloadDatabase: DownloadDatabase,
    val notify: Notify
) : Downloader {

    /**
     * Zero until download() loads the record; updateDownloadStatus writes to the row with this id.
     */
    private var downloadId: Long = 0
    @Volatile
    private var isStopped: Boolean = false
    /**
     * The last whole percent sent to notify, used to skip updates when the percent has not
     * changed.
     */
    private var progress: Int = 0
    private var downloadDao: DownloadDao = downloadDatabase.downloadDao
    private var downloadWithPartsDao: DownloadWithPartsDao =
        downloadDatabase.downloadsWithPartsDao
    private var downloadWithParts: DownloadWithParts = DownloadWithParts.EMPTY

    @WorkerThread
    override suspend fun download(): Downloader.DownloadResult = coroutineScope {

        downloadWithParts = getOrCreateDownloadWithParts()
        downloadId = downloadWithParts.download.id
        notifyDownloadWillStart()
        val destinationFile = downloadData.destinationFile
        val builder: Request.Builder =
            Request.Builder().url(downloadData.url)

        val part = downloadWithParts.downloadParts.firstOrNull()
        // Resuming needs both a stored part and a record that accepts ranges; otherwise the
        // request asks for the full body.
        if (part != null && downloadWithParts.acceptRanges()) {
            val range = part.getRangeHeaderValue(destinationFile)
            builder.header(HttpHeaders.RANGE, range)
            Timber.d("Added RANGE header: $range")
        } else {
            // The whole body comes again, so it replaces what an earlier run saved.
            destinationFile.delete()
        }

        val request: Request = builder.get().build()
        val response: Response =
            okHttpClient.newCall(request).execute()

        // Closes the unread response, marks the record Failed and returns without writing to the
        // file.
        if (!response.isSuccessful) {
            response.close()
            notifyDownloadFailure()
            return@coroutineScope Downloader.DownloadResult.Failure
        }

        // InProgress is recorded only once a successful response is in hand.
        notifyDownloadStarted()

        try {
            transferData(response, destinationFile)

            // A stopped transfer is not marked Completed, so its status stays InProgress.
            if (!isStopped) {
                notifyDownloadCompleted()
            }

            return@coroutineScope when (isStopped) {
                true -> Downloader.DownloadResult.Stopped
                false -> Downloader.DownloadResult.Success
            }
        } catch (e: Exception) {
            Timber.e(e, "Error during transferring data.")
            notifyDownloadFailure()
            return@coroutineScope Downloader.DownloadResult.Failure
        }
    }

    override fun stop() {
        // Only sets the flag; the transfer loop notices it after its current read, and the finally
        // block closes the streams.
        isStopped = true
    }

    private fun transferData(
        response: Response,
        destinationFile: File
    ) {
        // Starts from the saved length so the count matches the file being appended to; after a
        // delete it is 0.
        var totalFinished = destinationFile.length()
        val body = response.body() ?: return
        val source: BufferedSource = body.source()
        val sink: BufferedSink = Okio.buffer(Okio.appendingSink(destinationFile))
        val sinkBuffer: Buffer = sink.buffer()
        try {
            // Each later read happens before the progress call, so every update covers the chunks
            // already flushed, not the one just read.
            var readLength: Long = source.read(sinkBuffer, Downloader.BUFFER_SIZE)
            while (readLength != -1L) {
                // A chunk read just before the stop stays in sinkBuffer and is written out when
                // the sink closes in finally.
                if (isStopped) break
                sink.flush()
                totalFinished += readLength
                readLength = source.read(sinkBuffer, Downloader.BUFFER_SIZE)
                notifyDownloadProgress(totalFinished)
            }
        } finally {
            body.close()
            source.close()
            sink.close()
        }
    }

    private fun notifyDownloadWillStart() {
        Timber.d("Will start download for $downloadData.")
    }

    private fun notifyDownloadStarted() {
        Timber.d("Starting single thread download for $downloadData.")
        notify.setConnected()
        updateDownloadStatus(Download.DownloadStatus.InProgress)
    }

    private fun notifyDownloadProgress(totalFinished: Long) {
        val total = downloadData.totalSize
        // Integer division truncates, so 999 of 2000 bytes gives 49. A totalSize of 0 makes this
        // throw ArithmeticException, which download() turns into Failure.
        val percent = 100 * totalFinished / total
        // The part's finished count is written to the database on every chunk, whether or not the
        // percent changed.
        downloadWithParts.downloadParts.firstOrNull()?.let { part ->
            downloadDao.updateDownloadPartById(part.id, totalFinished)
        }

        if (percent.toInt() != progress) {
            progress = percent.toInt()
            notify.setProgress(progress, totalFinished)
            Timber.d(
                "Download in progress, finished: $totalFinished, total: $total," +
                        " progress: $progress%."
            )
        }
    }

    private fun notifyDownloadFailure() {
        Timber.w("Download failure.")
        notify.setFailed()
        updateDownloadStatus(Download.DownloadStatus.Failed)
    }

    private fun notifyDownloadCompleted() {
        Timber.d("Download completed.")
        notify.setCompleted()
        updateDownloadStatus(Download.DownloadStatus.Completed)
    }

    private fun updateDownloadStatus(newStatus: Download.DownloadStatus) {
        downloadDao.updateDownloadStatusById(downloadId, newStatus)
    }

    private fun insertNewDownloadToDatabase(id: Long?): DownloadWithParts {
        // Reuses the id of a stored record that has no parts, or passes 0 when no record exists.
        val download = Download(
            id = id ?: 0,
            url = downloadData.url,
            totalLen = downloadData.totalSize,
            downloadStatus = Download.DownloadStatus.New,
            acceptRanges = downloadData.acceptRanges,
            fileName = downloadData.fileName,
            dir = downloadData.downloadDir.absolutePath,
            dateAdded = Date().time
        )
        val part = DownloadPart(
            startByte = 0L,
            url = download.url,
            endByte = 0L,
            downloadId = 0L,
            finished = 0
        )
        downloadDao.insertWithParts(download, listOf(part))
        // Reads the record back by URL to get its stored ids; the !! throws if nothing is found.
        return downloadWithPartsDao.getDownloadsWithPartsByUrl(downloadData.url)!!
    }

    private fun getOrCreateDownloadWithParts(): DownloadWithParts {
        val downloadWithParts: DownloadWithParts? =
            downloadWithPartsDao.getDownloadsWithPartsByUrl(downloadData.url)
        // A record with no parts is rebuilt and keeps its id.
        if (downloadWithParts == null || downloadWithParts.downloadParts.isEmpty()) {
            return insertNewDownloadToDatabase(downloadWithParts?.download?.id)
        } else {
            // downloadId must be set before updateDownloadStatus, which reads it.
            downloadId = downloadWithParts.download.id
            // An existing record is reset to New before the request is made.
            updateDownloadStatus(Download.DownloadStatus.New)
            return downloadWithParts
        }
    }
}

package com.calderen.domain.downloader

import android.content.Context

import androidx.annotation.WorkerThread

import com.calderen.android.utils.PrefUtils
import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.DownloadWithPartsDao
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.DownloadPart
import com.calderen.domain.downloader.db.entity.DownloadWithParts
import com.calderen.domain.downloader.notifications.Notify

import java.io.File
import java.io.IOException
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import okhttp3.OkHttpClient

import okio.Okio

import timber.log.Timber

/**
 * Using this downloader will run [THREAD_COUNT] number of parallel part downloads. This make
 * downloading file parts parallel which make overall download faster.
 *
 * [MultiThreadedDownloader] will try to first precompute the start and end of each part named
 * [PartDownloader] base on the file size provided in [DownloadData]. Partial downloads will then be
 * started and will be executed in separate coroutine. [MultiThreadedDownloader] will await until
 * all partial downloads are finished.
 *
 * The statuses of the partial download parts will be recorded to the database via Room and final
 * status will be notified to the user.
 *
 * After the successful download of each part, [MultiThreadedDownloader] will merge the partial files
 * to a single file - provided destination file and will clean the file parts.
 *
 * @see [MultiThreadedDownloader.createRanges]
 * @see [MultiThreadedDownloader.mergePartials]
 */
class MultiThreadedDownloader @Inject constructor(
    val context: Context,
    val downloadData: DownloadData,
    val okHttpClient: OkHttpClient,
    val downloadDatabase: DownloadDatabase,
    val notify: Notify
) : Downloader {
    companion object {
        /**
         * Sets both the number of ranges and the number of part coroutines started at the same
         * time.
         */
        private const val THREAD_COUNT = 12
    }

    private var finished: Long = 0L
    private var progress = 0
    private var isStopped = false
    /**
     * Set once every part has ended, under the lock that progress updates take, so that no late
     * progress update overwrites the final notification.
     */
    private var partsEnded = false

    private val downloadDao: DownloadDao = downloadDatabase.downloadDao
    private val downloadWithPartsDao: DownloadWithPartsDao = downloadDatabase.downloadsWithPartsDao
    private var downloadWithParts: DownloadWithParts = DownloadWithParts.EMPTY
    private var downloadId: Long = 0L
    private var partDownloaders = arrayListOf<PartDownloader>()

    enum class DownloadPartStatus {
        Success, Failure
    }

    /**
     * The step by step happenings of this downloader are as follows:
     *
     * 1. Get a existing record of the [DownloadWithParts]. If exists, just update the current
     * status to [Download.DownloadStatus.New]. Else create new
     * [DownloadWithParts]. And save the [DownloadWithParts] entry ID to member variable
     * [downloadId].
     *
     * 2. Then the downloader just logs that the download is about to be started.
     *
     * 3. [MultiThreadedDownloader] subscribe [DownloadWithParts] to Room [Flowable]. This helps get
     * the updated [DownloadWithParts] object on any changes to database values, which are used to
     * update the progress notification.
     *
     * 4. Then the downloader creates a new instance of [PartDownloader] from the received part.
     *
     * 5. And then run the instance of [PartDownloader] in its own coroutine on
     * [Dispatchers.Default], obtaining a [kotlinx.coroutines.Deferred].
     *
     * 6. All started part downloads are awaited using [kotlinx.coroutines.Deferred.await]
     *
     * 7. After all the part downloads finish, they return the
     * [DownloadPartStatus] object.
     *
     * 8. If the download was stopped, return [Stopped][Downloader.DownloadResult.Stopped]. Else we
     * find if there's any [DownloadPartStatus.Failure] object
     * available. If yes return current status with [Failure][Downloader.DownloadResult.Failure]
     * else go to next step
     *
     * 9. We try merging the parts to single file, removing each part after it is appended. An
     * [IOException] during merging returns [Failure][Downloader.DownloadResult.Failure].
     *
     * 10. Update database with [Download.DownloadStatus.Completed]. Notify user
     * about the successful download. Finally return
     * [DownloadResult.Success][Downloader.DownloadResult.Success].
     */
    @WorkerThread
    override suspend fun download(): Downloader.DownloadResult = coroutineScope {
        downloadWithParts = getOrCreateDownloadWithParts()
        downloadId = downloadWithParts.download.id
        notifyDownloadWillStart()
        val flowableDownload = downloadWithPartsDao.getDownloadsWithPartsByUrlFlowable(downloadData.url)
        val disposable = flowableDownload.subscribe {
            synchronized(this@MultiThreadedDownloader) { if (!partsEnded) handleUpdate(it) }
        }
        val jobs = arrayListOf<Deferred<DownloadPartStatus>>()
        downloadWithParts.downloadParts.forEach {
            val partDownloader = PartDownloader(context, it, downloadData, okHttpClient, downloadDatabase)
            val deferred = async(Dispatchers.Default) { partDownloader.partialDownload() }
            jobs.add(deferred)
            partDownloaders.add(partDownloader)
        }
        notifyDownloadStarted()

        // Awaits every part before any result is inspected. Inside coroutineScope, an exception
        // thrown by one part cancels its siblings and is rethrown from download().
        val statusList = try {
            jobs.map { it.await() }
        } finally {
            // Disposed only after all parts finish, so progress updates keep arriving until the
            // last part completes; also when a part throws or the download is cancelled.
            synchronized(this@MultiThreadedDownloader) { partsEnded = true }
            disposable.dispose()
        }

        // Checked before the failure check, so a stopped download returns Stopped whatever its
        // parts reported, and its status is not changed in the database.
        if (isStopped) return@coroutineScope Downloader.DownloadResult.Stopped
        //TODO: What if do while downloading the response code changes?
        if (statusList.any { it == DownloadPartStatus.Failure }) {
            notifyDownloadFailure()
            return@coroutineScope Downloader.DownloadResult.Failure
        }
        // A failed merge leaves no whole file, so the download fails.
        if (!mergePartials()) {
            notifyDownloadFailure()
            return@coroutineScope Downloader.DownloadResult.Failure
        }
        notifyDownloadCompleted()
        Downloader.DownloadResult.Success
    }

    override fun stop() {
        isStopped = true
        partDownloaders.forEach { it.isStopped = true }
    }

    private fun handleUpdate(update: DownloadWithParts?) {
        // Only rows in the InProgress state update progress; that state is written in
        // notifyDownloadStarted, after every part has been launched.
        val updatedDownloadWithParts = update
            ?.takeIf { it.status() == Download.DownloadStatus.InProgress }
            ?: return
        val currentProgress = updatedDownloadWithParts.progress()
        // Notifies only when the progress value changes, so repeated row updates with the same
        // progress post no new notification.
        if (currentProgress != progress) {
            progress = currentProgress
            notify.setProgress(progress, updatedDownloadWithParts.finishedLen())
            Timber.d("Download progress: $progress.")
        }
        finished = updatedDownloadWithParts.finishedLen()
    }

    private fun notifyDownloadWillStart() {
        Timber.d("Will start download for $downloadData.")
    }

    private fun notifyDownloadStarted() {
        Timber.d("Starting multi thread download for $downloadData.")
        notify.setConnected()
        updateDownloadStatus(Download.DownloadStatus.InProgress)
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
        val downloadEntity = Download(
            id = id ?: 0,
            url = downloadData.url,
            totalLen = downloadData.totalSize,
            downloadStatus = Download.DownloadStatus.New,
            acceptRanges = downloadData.acceptRanges,
            fileName = downloadData.fileName,
            dir = downloadData.downloadDir.absolutePath,
            dateAdded = Date().time
        )
        val partEntityList = createRanges().map { DownloadPart(url = downloadEntity.url, finished = 0L, startByte = it.start, endByte = it.end) }
        downloadDao.insertWithParts(downloadEntity, partEntityList)
        // Reads the rows back so the parts carry their stored ids, which the part file names
        // depend on. Throws if the row cannot be found by url.
        return downloadWithPartsDao.getDownloadsWithPartsByUrl(downloadData.url)
            ?: throw NullPointerException()
    }

    /**
     * Splits the total size into [THREAD_COUNT] even ranges. Every range except the first starts one
     * byte after the end of the previous one, and the leftover of the division is added to the end
     * of the last range, which ends at the last byte.
     */
    private fun createRanges(): ArrayList<Range> {
        // Worked example: a totalSize of 125 gives size 10 and leftover 5, so the ranges are
        // 0..10, 11..20, 21..30 and so on up to 111..124, with the leftover going only to the last
        // range.
        val size = downloadData.totalSize / THREAD_COUNT
        val leftover = downloadData.totalSize % THREAD_COUNT
        val result = arrayListOf<Range>()
        for (i in 0 until THREAD_COUNT) {
            var from: Long = i.toLong() * size
            var to = from + size
            if (i != 0) from += 1
            if (i == THREAD_COUNT - 1) to += leftover - 1
            result.add(Range(from, to))
        }
        return result
    }

    private fun getOrCreateDownloadWithParts(): DownloadWithParts {
        var entity = downloadWithPartsDao.getDownloadsWithPartsByUrl(downloadData.url)
        // A record with no parts is inserted again, passing its existing id on; when no record
        // exists the id is null and becomes 0.
        if (entity == null || entity.downloadParts.isEmpty()) {
            entity = insertNewDownloadToDatabase(entity?.download?.id)
        } else {
            // downloadId must be set before updateDownloadStatus, which reads it; the assignment
            // in download() happens only after this returns.
            downloadId = entity.download.id
            updateDownloadStatus(Download.DownloadStatus.New)
        }
        return entity
    }

    /**
     * Create the destination file from the downloaded parts. False when an [IOException]
     * stopped it.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun mergePartials(): Boolean {
        val destination = downloadData.destinationFile
        if (!destination.exists()) {
            try {
                destination.createNewFile()
            } catch (e: IOException) {
                Timber.e("Error creating destination file.")
            }
        }
        try {
            Okio.buffer(Okio.sink(destination)).use { sink ->
                // Parts are written in the order they are listed, and that order must match their
                // byte order. Whatever the destination file held before is replaced.
                downloadWithParts.downloadParts.forEach {
                    val filename = ".${it.id}.part"
                    val file = getFile(File(PrefUtils.getExternalFilesDirName(context)), filename)
                    Timber.d("Merging file: %s", file.name)
                    Okio.source(file).use { source -> sink.writeAll(source) }
                    sink.flush()
                    // Each part file is deleted only after its bytes have been written and flushed.
                    file.delete()
                }
            }
            return true
        } catch (e: IOException) {
            Timber.e(e, "Error occurred during partials merging.")
            return false
        }
    }

    private fun getFile(downloaded: File, filename: String): File {
        val file = File(downloaded, filename)
        // A missing part file is created empty, so it adds zero bytes to the merge instead of
        // failing it.
        if (!file.exists()) file.createNewFile()
        return file
    }
}

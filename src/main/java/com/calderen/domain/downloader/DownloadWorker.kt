/*
 * Runs one download per URL as WorkManager work whose unique name is the URL. doWork reads the URL
 * from the input data, fetches the download's metadata, then builds a downloader and runs it to an
 * outcome that it maps to success, retry or failure. Retry counts live in the injected workerCache
 * keyed by URL, so they survive between separate runs of the same request. onStopped reaches the
 * downloader that doWork stores in a field, which is how pausing or cancelling stops a transfer
 * already in progress.
 */
package com.calderen.domain.downloader

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calderen.android.data.FileDao
import com.calderen.android.getAppComponent
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.notifications.Notify
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import timber.log.Timber
import javax.inject.Inject

class DownloadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private const val KEY_URL = "KEY_URL"
        /**
         * Upper bound on retries per URL. Counts 0 to 3 retry, and count 4 gives up, so a download
         * gets at most five runs.
         */
        private const val RETRY_COUNT = 4

        /**
         * Cancelling by unique name stops a running worker, which then gets onStopped.
         */
        fun cancelDownload(url: String): Operation {
            return WorkManager.getInstance().cancelUniqueWork(url)
        }

        /**
         * REPLACE cancels any queued or running work under the same URL name before enqueueing, so
         * one URL has at most one live request.
         */
        fun startDownload(url: String): Operation {
            return WorkManager.getInstance().enqueueUniqueWork(
                url,
                ExistingWorkPolicy.REPLACE,
                createWorkRequest(url)
            )
        }

        @VisibleForTesting
        fun createWorkRequest(url: String): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(createData(url))
                .addTag(url)
                .build()
        }

        @VisibleForTesting
        fun createData(url: String): Data {
            return Data.Builder().putString(KEY_URL, url).build()
        }
    }

    /**
     * Injection fills the lateinit fields here; they have no initializers, so their later
     * declarations do not overwrite the injected values.
     */
    init {
        getAppComponent(context).inject(this)
    }

    @Inject lateinit var fileDao: FileDao
    @Inject lateinit var downloadsDatabase: DownloadDatabase
    @Inject lateinit var okHttpClient: OkHttpClient
    // Retry attempts per URL, kept across the runs of one download and cleared when it ends
    @Inject lateinit var workerCache: MutableMap<String, Int>
    @Inject lateinit var analytics: Analytics

    /**
     * Null until doWork creates it, so a stop that arrives while metadata is still being fetched
     * does nothing here.
     */
    private var downloader: Downloader? = null
    private var notify: Notify? = null

    override fun onStopped() {
        super.onStopped()
        downloader?.stop()
    }

    override fun doWork(): Result {
        val url = inputData.getString(KEY_URL) ?: throw RuntimeException("URL cannot be empty!")
        val downloadData = DownloadDataFetcher(
            context = applicationContext,
            okHttpClient = okHttpClient,
            url = url
        ).getDownloadData()
        // Starts at 0 on the first run of a URL and grows by one per retry, shared by both failure
        // branches below.
        var currentRetryCount = workerCache[url] ?: 0
        if (downloadData.status == DownloadData.DownloadDataStatus.Failure) {
            return if (shouldRetry(currentRetryCount)) {
                // The pre-increment stores the new count before returning, so the next run reads
                // it.
                workerCache[url] = ++currentRetryCount
                Timber.d("Download data fetching failed, retrying. Current attempt count: $currentRetryCount.")
                Result.retry()
            } else {
                // The entry is dropped on giving up so a later start of the same URL begins again
                // at 0.
                workerCache.remove(url)
                analytics.trackDownloadAction(Action.Download_Failed, url)
                downloadsDatabase.downloadDao.getDownloadByUrl(url)?.let {
                    downloadsDatabase.downloadDao.updateDownloadStatusById(it.id, Download.DownloadStatus.Failed)
                }
                Timber.d("Download data fetching failed, giving up.")
                Result.failure()
            }
        } else {
            val data = downloadData.downloadData ?: throw RuntimeException("Download data can't be empty!")
            // The notification is shown before the downloader exists and is handed to it, and it
            // is kept in a field as well.
            val notify = Notify.withContext(applicationContext).show(data)
            this.notify = notify
            // doWork is synchronous, so runBlocking holds this background thread until the
            // suspending download ends.
            return runBlocking {
                val downloader = DownloaderFactory.create(applicationContext, data, okHttpClient, downloadsDatabase, notify)
                this@DownloadWorker.downloader = downloader
                Timber.d("Download data fetched successfully: $data, starting download.")
                when (downloader.download()) {
                    Downloader.DownloadResult.Success -> {
                        workerCache.remove(url)
                        // The file is recorded and the download count raised only on success.
                        downloader.addToDatabase(applicationContext, data, fileDao)
                        PrefUtils.incrementDownloadCount(applicationContext)
                        Timber.d("Download finished.")
                        analytics.trackDownloadAction(Action.Download_Completed, url)
                        Result.success()
                    }
                    Downloader.DownloadResult.Failure -> {
                        // Download failures draw on the same per-URL count as metadata failures,
                        // so together they share one retry budget.
                        if (shouldRetry(currentRetryCount)) {
                            workerCache[url] = ++currentRetryCount
                            Timber.d("Download failed, retrying. Current attempt count: $currentRetryCount.")
                            Result.retry()
                        } else {
                            workerCache.remove(url)
                            Timber.d("Download failed, giving up.")
                            analytics.trackDownloadAction(Action.Download_Failed, url)
                            Result.failure()
                        }
                    }
                    Downloader.DownloadResult.Stopped -> {
                        // A stopped download reports success, so it is neither retried nor tracked
                        // as failed. Its notification goes once the downloader has stopped writing.
                        notify.setCancelled()
                        Timber.d("Download stopped.")
                        Result.success()
                    }
                }
            }
        }
    }

    /**
     * With the cache at 3, a failure gives 3 < 4, stores 4 and retries; the next failure gives 4 <
     * 4, false, and the download gives up.
     */
    private fun shouldRetry(currentRetryCount: Int): Boolean {
        return currentRetryCount < RETRY_COUNT
    }
}

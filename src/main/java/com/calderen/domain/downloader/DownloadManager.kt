/*
 * Turns start, pause and cancel requests for a URL into two steps: scheduling or cancelling the
 * unique background work named by that URL through DownloadWorker, then a matching change to that
 * URL's row in the download table. Each request is reported to analytics first. Table work runs on
 * the io scheduler, the log callback on the main thread, and every subscription is collected in
 * disposables.
 */
package com.calderen.domain.downloader

import android.content.Context
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.domain.downloader.db.entity.Download
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class DownloadManager(val context: Context,
                      val downloadDao: DownloadDao,
                      val analytics: Analytics) {
    private val disposables : CompositeDisposable = CompositeDisposable()

    /**
     * The worker is enqueued before the row is written, and a row is inserted only when none has
     * this URL, so starting a known URL again leaves its existing row as it was.
     */
    fun startDownload(url: String) {
        analytics.trackDownloadAction(Action.Download_Start, url)

        DownloadWorker.startDownload(url)

        val download = Download(
            id = 0L,
            url = url,
            totalLen = 0L,
            downloadStatus = Download.DownloadStatus.New,
            acceptRanges = false,
            fileName = "",
            dir = "",
            dateAdded = Date().time
        )

        disposables.add(Single.fromCallable {
            val downloadExists = (downloadDao.getDownloadByUrl(url) != null)
            if (!downloadExists) {
               downloadDao.insert(download)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> Timber.d("Download added.") })
    }

    fun pauseDownload(url: String) {
        analytics.trackDownloadAction(Action.Download_Pause, url)

        DownloadWorker.cancelDownload(url)

        // In RxJava 2 a callable that returns null ends the Single with an error, so for an
        // unknown URL no status update is made.
        disposables.add(Single.fromCallable {
            downloadDao.getDownloadByUrl(url)
        }.doOnSuccess { download ->
            download?.let { downloadDao.updateDownloadStatusById(it.id, Download.DownloadStatus.Stopped) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> Timber.d("Download paused.") }
        )
    }

    fun cancelDownload(url: String) {
        analytics.trackDownloadAction(Action.Download_Cancel, url)

        DownloadWorker.cancelDownload(url)

        // The row is deleted by URL, not by the id that was looked up.
        disposables.add(Single.fromCallable {
            downloadDao.getDownloadByUrl(url)
        }.doOnSuccess { download ->
            download?.let { downloadDao.deleteDownloadByUrl(url) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> Timber.d("Download cancelled.") }
        )
    }
}

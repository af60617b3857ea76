/*
 * Chooses the download strategy for a DownloadData. A multi-threaded downloader is built when the
 * server accepts byte ranges, and a single-threaded one otherwise. Both get the same context, HTTP
 * client, database and notifier, so callers use the result only through the Downloader interface.
 */
package com.calderen.domain.downloader

import android.content.Context

import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.notifications.Notify

import okhttp3.OkHttpClient

object DownloaderFactory {
    fun create(
        context: Context,
        downloadData: DownloadData,
        okHttpClient: OkHttpClient,
        downloadDatabase: DownloadDatabase,
        notify: Notify
    ): Downloader {
        return when {
            // acceptRanges is the only input to this choice, and the factory makes no network
            // request of its own.
            downloadData.acceptRanges -> MultiThreadedDownloader(
                context,
                downloadData,
                okHttpClient,
                downloadDatabase,
                notify
            )
            else -> SingleThreadedDownloader(
                context,
                downloadData,
                okHttpClient,
                downloadDatabase,
                notify
            )
        }
    }
}

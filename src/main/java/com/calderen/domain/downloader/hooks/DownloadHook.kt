/*
 * Callbacks for events in a download's life: scheduling by URL, then start, fetched data,
 * progress, completion and failure, each given the DownloadData.
 */
package com.calderen.domain.downloader.hooks

import com.calderen.domain.downloader.DownloadData

interface DownloadHook {
    fun onDownloadScheduled(url: String)
    fun onDownloadStarted(downloadData: DownloadData)
    fun onDownloadDataFetched(downloadData: DownloadData)
    fun onDownloadProgress(downloadData: DownloadData)
    fun onDownloadCompleted(downloadData: DownloadData)
    fun onDownloadFailed(downloadData: DownloadData)
}

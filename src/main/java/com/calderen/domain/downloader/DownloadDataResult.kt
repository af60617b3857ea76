/*
 * Pairs a status with DownloadData, which the fetcher leaves null on Failure.
 */
package com.calderen.domain.downloader

data class DownloadDataResult(
        val status: DownloadData.DownloadDataStatus,
        val downloadData: DownloadData? = null)

package com.calderen.android.data.model

/**
 * Where a found media item stands: offered for download, or already downloading.
 */
enum class DownloadState {
    Available, InProgress
}

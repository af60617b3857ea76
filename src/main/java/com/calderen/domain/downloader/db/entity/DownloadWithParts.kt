/*
 * Pairs a Download row with every DownloadPart whose downloadId equals its id, and derives
 * progress from the parts' finished byte counts.
 */
package com.calderen.domain.downloader.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class DownloadWithParts {
    @Embedded
    var download: Download = Download.EMPTY

    @Relation(parentColumn = "id", entityColumn = "downloadId")
    var downloadParts: List<DownloadPart> = emptyList()

    fun dateAdded() = download.dateAdded

    fun acceptRanges() = download.acceptRanges

    fun progress(): Int {
        if (download.totalLen == 0L) return 0
        // Sums finished over all parts, then takes an integer percent rounded down: parts at 300
        // and 450 of totalLen 1000 give 750 * 100 / 1000 = 75.
        val finished = downloadParts.fold(0L) { total, part -> total + part.finished }
        return (finished * 100 / download.totalLen).toInt()
    }

    fun url() = download.url
    fun status() = download.downloadStatus
    fun totalLen() = download.totalLen

    fun finishedLen() = downloadParts.fold(0L) { total, part -> total + part.finished }

    companion object {
        val EMPTY = DownloadWithParts()
    }
}

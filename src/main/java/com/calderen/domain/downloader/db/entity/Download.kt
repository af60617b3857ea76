/*
 * Room entity for one download: its url, total length, status, range support, file name and
 * directory, keyed by an id that Room generates on insert when it is 0.
 */
package com.calderen.domain.downloader.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverter

@Entity(indices = [Index(value = ["id"], unique = true)])
data class Download(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0L,
        val url: String,
        val totalLen: Long,
        val downloadStatus: DownloadStatus,
        val acceptRanges: Boolean,
        val fileName: String,
        val dir: String,
        val dateAdded: Long,
) {

    enum class DownloadStatus {
        New, InProgress, Stopped, Failed, Completed;

        companion object {
            @TypeConverter
            @JvmStatic
            fun toDownloadStatus(stringValue:String) = values().first { it.name == stringValue }

            @TypeConverter
            @JvmStatic
            fun fromDownloadStatus(downloadStatus: DownloadStatus): String = downloadStatus.name
        }
    }

    companion object {
        /**
         * Default that DownloadWithParts holds until Room fills in the real row.
         */
        val EMPTY = Download(0L, "", 0L, DownloadStatus.New, false, "", "", 0L)
    }
}

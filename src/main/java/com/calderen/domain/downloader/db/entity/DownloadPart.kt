package com.calderen.domain.downloader.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.File

/**
 * Deleting a Download row removes its parts with it.
 */
@Entity(
        foreignKeys = [ForeignKey(
                entity = Download::class,
                parentColumns = ["id"],
                childColumns = ["downloadId"],
                onDelete = ForeignKey.CASCADE,
        )
        ], indices = [Index(value = ["id"], unique = true)]
)
data class DownloadPart(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0L,
        var downloadId: Long = 0L,
        val url: String,
        var finished: Long,
        val startByte: Long,
        val endByte: Long,
) {

    /**
     * True once every byte from startByte to endByte is downloaded.
     */
    fun isComplete() = startByte + finished > endByte

    companion object {
        val EMPTY = DownloadPart(0L, 0L, "", 0L, 0L, 0L)
    }
}

// Resumes the part after the bytes already written to the destination file
fun DownloadPart.getRangeHeaderValue(destinationFile: File): String {
    // Example: startByte 1000, endByte 1999 and file length 250 give "bytes=1250-1999". The end
    // byte is inclusive.
    val newStartByte = startByte + destinationFile.length()
    return "bytes=$newStartByte-$endByte"
}

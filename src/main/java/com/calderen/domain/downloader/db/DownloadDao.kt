/*
 * Room data-access interface for the Download and DownloadPart tables. It serves one-off lookups,
 * and Flowables that emit again whenever the table changes. It writes a download and its parts
 * together and updates status or per-part progress in place. insertWithParts calls insert before
 * insertParts because each part needs the generated download id as its foreign key.
 */
package com.calderen.domain.downloader.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.DownloadPart
import io.reactivex.Flowable

@Dao
interface DownloadDao {

    /**
     * Emits every row each time the table changes, and an empty list while it is empty.
     */
    @Query("SELECT * FROM Download")
    fun getAllDownloads(): Flowable<List<Download>>

    /**
     * Returns null when no row has this url; url has no unique index, so with duplicates only one
     * row comes back.
     */
    @Query("SELECT * FROM Download WHERE url=:url LIMIT 1")
    fun getDownloadByUrl(url: String): Download?

    @Query("DELETE FROM Download WHERE url=:url")
    fun deleteDownloadByUrl(url: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(download: Download): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertParts(parts: List<DownloadPart>)

    // Inserts the download, links every part to its generated id, then inserts the parts
    @Transaction
    @Suppress("Unused")
    fun insertWithParts(download: Download, parts: List<DownloadPart>): Long {
        val id = insert(download)
        // Sets downloadId on the caller's own part objects; this must happen before insertParts,
        // or the parts would point at id 0.
        parts.forEach { it.downloadId = id }
        insertParts(parts)
        return id
    }

    @Query("DELETE FROM Download")
    fun deleteAllDownloads()

    /**
     * Counts every status except Completed, so New, Stopped and Failed rows count as active;
     * 'Completed' matches because statuses are stored by name.
     */
    @Query("SELECT COUNT(downloadStatus) FROM Download WHERE downloadStatus <> 'Completed'")
    fun getActiveDownloadsCount(): Flowable<Long>

    @Query("UPDATE Download SET downloadStatus=:newStatus WHERE id=:id")
    fun updateDownloadStatusById(id: Long, newStatus: Download.DownloadStatus)

    @Update
    fun updateDownloadPart(downloadPart: DownloadPart)

    @Query("UPDATE DownloadPart SET finished=:finished WHERE id=:id")
    fun updateDownloadPartById(id: Long, finished: Long)

}

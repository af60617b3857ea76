/*
 * Reads each download together with its parts through the relation in DownloadWithParts.
 * @Transaction makes Room load parents and parts in one consistent read. The Flowable variants
 * emit again when either table changes, and the by-url lookups return only the first matching row.
 */
package com.calderen.domain.downloader.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.calderen.domain.downloader.db.entity.DownloadWithParts
import io.reactivex.Flowable

@Dao
interface DownloadWithPartsDao {

    @Query("SELECT * from Download")
    @Transaction
    fun getDownloadsWithParts(): List<DownloadWithParts>

    @Query("SELECT * from Download")
    @Transaction
    fun downloadsWithPartsFlowable(): Flowable<List<DownloadWithParts>>

    @Query("SELECT * FROM Download WHERE url=:url LIMIT 1")
    @Transaction
    fun getDownloadsWithPartsByUrl(url: String): DownloadWithParts?

    @Query("SELECT * FROM Download WHERE url=:url LIMIT 1")
    @Transaction
    fun getDownloadsWithPartsByUrlFlowable(url: String): Flowable<DownloadWithParts>
}

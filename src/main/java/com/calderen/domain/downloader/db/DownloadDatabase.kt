/*
 * Declares the Room database holding the Download and DownloadPart tables at schema version 3,
 * registers the status enum's converters and exposes the two DAOs Room implements.
 */
package com.calderen.domain.downloader.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.DownloadPart

@Database(
    entities = [Download::class, DownloadPart::class],
    version = 3,
    exportSchema = true,
)
@TypeConverters(Download.DownloadStatus::class)
abstract class DownloadDatabase: RoomDatabase() {

    abstract val downloadDao: DownloadDao
    abstract val downloadsWithPartsDao: DownloadWithPartsDao
}

/*
 * Lazily builds one process-wide DownloadDatabase under a lock on the class, so concurrent first
 * calls create it once; a version change without a migration wipes and recreates the tables.
 */
package com.calderen.domain.downloader.db

import android.content.Context
import androidx.room.Room

private lateinit var INSTANCE: DownloadDatabase

fun getDatabase(context: Context): DownloadDatabase {
    synchronized(DownloadDatabase::class.java) {
        if (!::INSTANCE.isInitialized) {
            INSTANCE = Room.databaseBuilder(
                context.applicationContext,
                DownloadDatabase::class.java,
                "downloads_database"
            ).fallbackToDestructiveMigration().build()
        }
    }
    return INSTANCE
}

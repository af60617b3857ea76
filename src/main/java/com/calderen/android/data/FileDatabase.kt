/*
 * Declares the Room database for three tables at schema version 4, a migration from version 3, and
 * one shared instance. getFileDatabase builds that instance once under a lock and returns it on
 * every later call. Room runs MIGRATION_3_4 when it opens a version-3 file.
 */
package com.calderen.android.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.calderen.android.data.model.Bookmark
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile
import com.calderen.domain.downloader.db.DownloadDatabase

/**
 * Raising version needs a matching Migration added in getFileDatabase, or Room throws when it
 * opens an existing older file.
 */
@Database(entities = [VideoFile::class, PhotoFile::class,Bookmark::class], version = 4,exportSchema = true)
@TypeConverters(Converters::class)
abstract class FileDatabase : RoomDatabase() {
    abstract fun getFileDao(): FileDao
}

/**
 * Set only inside getFileDatabase; reading it before that call throws
 * UninitializedPropertyAccessException.
 */
private lateinit var INSTANCE: FileDatabase

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each table is rebuilt as create temp, copy, drop, rename, because SQLite cannot alter
        // column constraints in place. Copying _id keeps existing keys. Each definition must match
        // its entity exactly, or Room fails schema validation after migrating.
        database.execSQL("CREATE TABLE Bookmark_Temp (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, dateAdded INTEGER NOT NULL, photo TEXT NOT NULL)")
        database.execSQL("INSERT INTO Bookmark_Temp (_id, url, dateAdded, photo) SELECT _id, url, dateAdded, photo FROM Bookmark")
        database.execSQL("DROP TABLE Bookmark")
        database.execSQL("ALTER TABLE Bookmark_Temp RENAME TO Bookmark")

        // domainName is the only nullable column, matching PhotoFile's String? field.
        database.execSQL("CREATE TABLE PhotoFile_Temp (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, srcUrl TEXT NOT NULL, savedPath TEXT NOT NULL, fileName TEXT NOT NULL, domainName TEXT, size INTEGER NOT NULL, dateAdded INTEGER NOT NULL)")
        database.execSQL("INSERT INTO PhotoFile_Temp (_id, srcUrl, savedPath, fileName, domainName, size, dateAdded) SELECT _id, srcUrl, savedPath, fileName, domainName, size, dateAdded FROM PhotoFile")
        database.execSQL("DROP TABLE PhotoFile")
        database.execSQL("ALTER TABLE PhotoFile_Temp RENAME TO PhotoFile")

        database.execSQL("CREATE TABLE VideoFile_Temp (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, srcUrl TEXT NOT NULL, savedPath TEXT NOT NULL, thumbnailPath TEXT NOT NULL, fileName TEXT NOT NULL, domainName TEXT, size INTEGER NOT NULL, useExternalPlayer INTEGER NOT NULL, dateAdded INTEGER NOT NULL)")
        database.execSQL("INSERT INTO VideoFile_Temp (_id, srcUrl, savedPath, thumbnailPath, fileName, domainName, size, useExternalPlayer, dateAdded) SELECT _id, srcUrl, savedPath, thumbnailPath, fileName, domainName, size, useExternalPlayer, dateAdded FROM VideoFile")
        database.execSQL("DROP TABLE VideoFile")
        database.execSQL("ALTER TABLE VideoFile_Temp RENAME TO VideoFile")
    }
}

/**
 * The application context is used so the long-lived instance does not hold on to an Activity.
 */
fun getFileDatabase(context: Context): FileDatabase {
    // if the INSTANCE is not null then return it,
    // if it is, then create the database
    synchronized(DownloadDatabase::class) {
        // Checked inside the lock so only the first caller builds; later calls ignore their
        // context argument.
        if (!::INSTANCE.isInitialized) {
            // Create database here
            INSTANCE = Room.databaseBuilder(
                context.applicationContext,
                FileDatabase::class.java, "calderen.db"
            ).addMigrations(MIGRATION_3_4).build()
        }
    }
    // build() does not open the file; the migration runs on the first query.
    return INSTANCE
}

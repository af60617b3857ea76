package com.calderen.android.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.calderen.android.data.model.Bookmark
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile

/**
 * Raising version needs a matching Migration registered in getFileDatabase.
 */
@Database(entities = [VideoFile::class, PhotoFile::class,Bookmark::class], version = 4,exportSchema = true)
@TypeConverters(Converters::class)
abstract class FileDatabase : RoomDatabase() {
    abstract fun getFileDao(): FileDao
}

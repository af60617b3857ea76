/*
 * Room access interface for the VideoFile, PhotoFile and Bookmark tables. Flowable reads re-emit
 * whenever the table changes, and the Completable updates and deletes run only once subscribed.
 * Inserts and the DELETE-all queries run synchronously, so callers must keep them off the main
 * thread, which Room rejects by default.
 */
package com.calderen.android.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.calderen.android.data.model.Bookmark
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
interface FileDao {

    @Query("SELECT * FROM VideoFile")
    fun getVideos(): Flowable<List<VideoFile>>

    /**
     * REPLACE overwrites any row with the same _id, while an _id of 0 gets a new key; the returned
     * Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoFile(videoFile: VideoFile): Long

    @Query("SELECT COUNT(*) FROM VideoFile")
    fun getVideosCount(): Flowable<Long>

    /**
     * Delete and update methods match rows by primary key only; if no row matches, they change
     * nothing and still complete.
     */
    @Delete
    fun deleteVideo(videoFile: VideoFile): Completable

    @Query("DELETE FROM VideoFile")
    fun deleteAllVideos()

    @Query("SELECT * FROM PhotoFile")
    fun getPhotos(): Flowable<List<PhotoFile>>

    @Query("SELECT COUNT(*) FROM PhotoFile")
    fun getPhotosCount(): Flowable<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPhotoFile(photoFile: PhotoFile): Long

    @Update
    fun updateBookmark(bookmark:Bookmark): Completable

    @Update
    fun updatePhotoFile(photoFile:PhotoFile): Completable

    @Update
    fun updateVideoFile(videoFile:VideoFile): Completable

    @Query("SELECT * FROM Bookmark")
    fun getBookmarks(): Flowable<List<Bookmark>>

    @Delete
    fun deleteBookmarkById(bookmark:Bookmark): Completable

    @Delete
    fun deletePhotoFileById(photoFile:PhotoFile): Completable

    /**
     * Completes empty when no bookmark has this url; LIMIT 1 picks one row if several share it.
     */
    @Query("SELECT * FROM Bookmark WHERE url=:url LIMIT 1")
    fun getBookmarkByUrl(url:String): Maybe<Bookmark>

    @Query("DELETE FROM PhotoFile")
    fun deleteAllPhotos()

    @Query("DELETE FROM Bookmark")
    fun deleteAllBookmarks()

    /**
     * Empty when no video has this savedPath; only one match is returned.
     */
    @Query("SELECT * FROM VideoFile WHERE savedPath=:path LIMIT 1")
    fun getVideoByPath(path:String): Maybe<VideoFile>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookmark(bookmark: Bookmark):Long

}

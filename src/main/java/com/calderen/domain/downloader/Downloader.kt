/*
 * Defines a cancellable download job plus shared default helpers that record a finished download
 * in the file database. Implementations run download() as a suspending call that ends as Stopped,
 * Success or Failure, and stop() asks a running job to end. Once a file is saved, addToDatabase
 * picks a video or photo record from the download type. The insert helpers are marked to run on a
 * worker thread.
 */
package com.calderen.domain.downloader

import android.content.Context

import androidx.annotation.WorkerThread

import com.calderen.android.data.FileDao
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile
import com.calderen.android.utils.ThumbnailUtils

import java.util.Date

interface Downloader {
     suspend fun download(): DownloadResult
     fun stop()
    enum class DownloadResult {
        Stopped, Success, Failure
    }

    companion object{
        const val BUFFER_SIZE = 8048L
    }
    @WorkerThread
    fun addToDatabase(context:Context,downloadData: DownloadData, fileDao:FileDao){
        // Types other than Video and Image reach the empty branch, so nothing is inserted for
        // them.
        when(downloadData.type){
            DownloadData.Type.Video ->{
                addVideoFileToDb(context,downloadData,fileDao)
            }
            DownloadData.Type.Image -> {
                addImageFileToDb(context,downloadData,fileDao)
            }
            else -> {}
        }

    }
    @WorkerThread
    fun addVideoFileToDb(context: Context,downloadData: DownloadData,fileDao:FileDao){
        val path = downloadData.destinationFile.absolutePath
        // dateAdded is the time of the insert in epoch milliseconds, not the time the download
        // started.
        val timestamp = Date().time
        val fileName = downloadData.fileName
        val length = downloadData.totalSize
        val url = downloadData.url
        // The thumbnail is built from the remote url rather than from the saved local file.
        val thumb = ThumbnailUtils.generateThumbnailForVideo(context,downloadData.url)
        fileDao.insertVideoFile(VideoFile(srcUrl = url, savedPath = path, thumbnailPath = thumb, size = length, dateAdded = timestamp, fileName = fileName))

    }
    @WorkerThread
    fun addImageFileToDb(context: Context, downloadData: DownloadData, fileDao: FileDao){
        val path = downloadData.destinationFile.absolutePath
        val timestamp = Date().time
        val fileName = downloadData.fileName
        val length = downloadData.totalSize
        val url = downloadData.url
        // Photo records store no thumbnail path, unlike video records.
        fileDao.insertPhotoFile(PhotoFile(srcUrl = url, savedPath = path, size = length, dateAdded = timestamp, fileName = fileName))

    }
}

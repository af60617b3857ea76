/*
 * Takes a one-time snapshot of a DownloadWithParts for display. The url, progress, status, total
 * length, file name, directory and a Utils-formatted finished/total text are copied, and none of
 * them are refreshed afterward. buttonText turns the current status into an action label.
 */
package com.calderen.android.data.model

import com.calderen.android.utils.Utils
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.DownloadWithParts

import java.io.Serializable

class DownloadItem(downloadInfo: DownloadWithParts) : Serializable {
    /**
     * Always starts as Video, because nothing here sets Photo.
     */
    var type = Type.Video
    var url: String = downloadInfo.url()
    var progress = downloadInfo.progress()
    var downloadPerSize: String? = null
    /**
     * This default is replaced in init. Initializers and init run in declaration order, so url and
     * progress are already set by then.
     */
    var status = Download.DownloadStatus.New
    var size: Long = 0
    var name: String? = null
    var dir: String? = null

    enum class Type {
        Photo, Video
    }

    val buttonText: String
        get() {
            // This when has no else branch, so adding a DownloadStatus value stops it compiling
            // until the value is handled.
            return when (status) {
                Download.DownloadStatus.Failed -> {
                    "Try Again"
                }
                Download.DownloadStatus.New -> {
                    "Initializing...."
                }
                Download.DownloadStatus.InProgress -> {
                    "Pause"
                }
                Download.DownloadStatus.Stopped -> {
                    "Resume"
                }
                Download.DownloadStatus.Completed -> {
                    "Open"
                }
            }
        }

    init {
        downloadPerSize = Utils.getDownloadPerSize(downloadInfo.finishedLen(), downloadInfo.totalLen())
        status = downloadInfo.status()
        size = downloadInfo.totalLen()
        name = downloadInfo.download.fileName
        dir = downloadInfo.download.dir
    }
}

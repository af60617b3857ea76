package com.calderen.android.data.model

import java.io.Serializable

/**
 * A video or image that a page loaded. Serializable, as lists of it travel in intent extras and
 * fragment arguments. orginalMediaPath is the URL it was loaded from.
 */
class Media(val orginalMediaPath: String) : Serializable {
    var size: Long = 0
    val video = Video()
    val photo = Photo()
    val downloadData = MediaDownload()

    /**
     * The title of the page the media was found on.
     */
    val title: String?
        get() = video.title ?: photo.title

    class Video : Serializable {
        var videoUrl: String? = null
        var title: String? = null
    }

    class Photo : Serializable {
        var photoUrl: String? = null
        var title: String? = null
    }

    class MediaDownload : Serializable {
        var state = DownloadState.Available
    }

    companion object {
        /**
         * Largest first; media of the same size are ordered by URL, so two items are equal only
         * when they share the URL.
         */
        val DESCENDING_COMPARATOR: Comparator<Media> =
            compareByDescending<Media> { it.size }.thenBy { it.orginalMediaPath }
    }
}

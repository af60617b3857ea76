/*
 * Contract for a store of found media: the current URL, read-only views of videos and images,
 * clearing, and adds that report each accepted Media.
 */
package com.calderen.domain.media

import com.calderen.android.data.model.Media

interface MediaStore {

    var currentUrl: String
    val videos: Set<Media>
    val images: Set<Media>

    fun clear()
    fun addVideo(url: String, title: String?, mimeType: String, callback: (media: Media) -> Unit)
    fun addPhoto(url: String, title: String?, mimeType: String, callback: (media: Media) -> Unit)

}

/*
 * Contract the gallery presenter calls to display photos from a starting position.
 */
package com.calderen.presentation.gallery

import com.calderen.android.data.model.PhotoFile

interface GalleryView {
    fun showPhotos(photoFiles: List<PhotoFile>, position: Int)
}

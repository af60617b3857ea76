/*
 * Parcelable state for the gallery screen: the photo position it opens at.
 */
package com.calderen.presentation.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GalleryPresentationModel(val position: Int) : Parcelable

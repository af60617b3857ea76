/*
 * Parcelable videos-screen state holding the chosen sort order, date by default.
 */
package com.calderen.presentation.videos

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class VideosPresentationModel(var comparator: Comparator = Comparator.Date) : Parcelable {
    enum class Comparator {
        Date, Size
    }
}

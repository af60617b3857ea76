/*
 * Holds the chosen photo sort order, Date by default, as parcelable screen state.
 */
package com.calderen.presentation.photos

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class PhotosPresentationModel(var comparator: Comparator = Comparator.Date) : Parcelable {

    enum class Comparator {
        Date, Size
    }
}

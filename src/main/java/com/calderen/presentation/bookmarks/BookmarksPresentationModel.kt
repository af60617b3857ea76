/*
 * Empty parcelable state that parameterizes the bookmarks presenter's base class.
 */
package com.calderen.presentation.bookmarks

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class BookmarksPresentationModel : Parcelable

/*
 * Holds no fields; @Parcelize generates its Parcelable code, and DownloadsPresenter.start receives
 * an instance.
 */
package com.calderen.presentation.downloads

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class DownloadsPresentationModel : Parcelable

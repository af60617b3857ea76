/*
 * Carries no fields; parcels as an empty Parcelable.
 */
package com.calderen.presentation.available_downloads

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class AvailableDownloadsPresentationModel : Parcelable

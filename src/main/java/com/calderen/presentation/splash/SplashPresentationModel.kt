/*
 * Parcelable splash state recording whether the ad was already shown.
 */
package com.calderen.presentation.splash

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SplashPresentationModel(
    var wasAdShown: Boolean = false
) : Parcelable

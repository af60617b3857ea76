/*
 * Ad on/off switch read by the interstitials; its getter always returns true.
 */
package com.calderen.android.ads

import javax.inject.Inject

class AdsConfig @Inject constructor() {

    val isShowingAdsEnabled: Boolean get() = true
}

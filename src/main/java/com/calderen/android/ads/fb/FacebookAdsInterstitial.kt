/*
 * Wraps one Audience Network interstitial with the same flow as the AdMob wrapper. show either
 * displays a loaded ad or starts a load whose completion displays it. Every dismissal or error
 * calls onContinue and then preloads the next ad with the listener removed. Construction does not
 * start a load, so the first show waits for a network load unless requestInterstitial was called
 * earlier. destroy releases the SDK ad.
 */
package com.calderen.android.ads.fb

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.calderen.android.ads.AdsConfig
import com.calderen.android.ads.Interstitial
import timber.log.Timber

class FacebookAdsInterstitial(
    val context: Context,
    val id: String,
    val adsConfig: AdsConfig
) : Interstitial() {

    private var interstitialAd: InterstitialAd

    override fun requestInterstitial() {
        interstitialAd.loadAd()
    }

    /**
     * Each new instance registers its test device hashes globally with AdSettings; loading is left
     * to show or requestInterstitial.
     */
    init {
        interstitialAd = InterstitialAd(context, id)
        AdSettings.addTestDevice("ee92d733-efd0-4514-b152-dbc1d8a28fd6")
        AdSettings.addTestDevice("A24040128C14735AEFD0EEBD99A76B5B")
    }

    override fun destroy() {
        interstitialAd.destroy()
    }

    override fun show(onContinue: (() -> Unit)?) {
        if (!adsConfig.isShowingAdsEnabled) {
            onContinue?.invoke()
            return
        }

        interstitialAd.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Timber.d("Ad displayed.")
            }

            // This fires only while the listener from show is set, so the ad appears as soon as
            // the requested load completes.
            override fun onAdLoaded(ad: Ad) {
                Timber.d("Ad loaded.")
                showAd()
            }

            override fun onAdClicked(ad: Ad) {
                Timber.d("Ad clicked.")
            }

            override fun onLoggingImpression(ad: Ad) {
                Timber.d("Ad logging impression.")
            }

            // The callback runs first, then the reload, which clears this listener so the
            // preloaded ad is not shown automatically.
            override fun onInterstitialDismissed(ad: Ad) {
                Timber.d("Ad dismissed.")
                onContinue?.invoke()
                reloadInterstitial()
            }

            override fun onError(ad: Ad, error: AdError) {
                Timber.e(error.errorMessage)
                onContinue?.invoke()
                reloadInterstitial()
            }
        })

        if (interstitialAd.isAdLoaded) {
            showAd()
        } else {
            requestInterstitial()
        }
    }

    private fun showAd() {
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        }
    }

    fun reloadInterstitial() {
        Timber.d("Reloading interstitial ${id}")
        interstitialAd.setAdListener(null)
        requestInterstitial()
    }
}

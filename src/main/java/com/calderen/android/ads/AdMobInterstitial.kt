/*
 * Wraps one AdMob interstitial unit. Loading starts as soon as the object is constructed, and show
 * displays the ad. Control returns through onContinue once the ad closes, fails to load, or ads
 * are switched off. The listener installed by show displays the ad as soon as a pending load
 * completes. reloadInterstitial removes that listener and preloads the next ad, so that load
 * finishes silently until show is called again.
 */
package com.calderen.android.ads

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.calderen.android.utils.PrefUtils
import java.util.Date
import timber.log.Timber

class AdMobInterstitial(
    val context: Context,
    @StringRes val id: Int,
    val adsConfig: AdsConfig
) : Interstitial() {

    private var interstitialAd: InterstitialAd

    override fun requestInterstitial() {
        val builder = AdRequest.Builder()
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

        // When the user has not allowed personalized ads, the extras bundle with npa set to 1 asks
        // AdMob for non-personalized ads.
        if (!PrefUtils.shouldShowPersonalizedAds(context)) {
            Timber.d("Not personalized ad will be shown.")
            val extras = Bundle()
            extras.putString("npa", "1")

            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        val adRequest = builder.build()
        interstitialAd.loadAd(adRequest)
    }

    init {
        interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = context.getString(id)

        requestInterstitial()
    }

    /**
     * If no ad is loaded yet, the new listener shows it once loading finishes. On that path
     * onContinue waits until the ad closes or the load fails.
     */
    override fun show(onContinue: (() -> Unit)?) {
        if (!adsConfig.isShowingAdsEnabled) {
            onContinue?.invoke()
            return
        }

        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showAd()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                reloadInterstitial()
                onContinue?.invoke()
            }

            override fun onAdClosed() {
                reloadInterstitial()
                onContinue?.invoke()
            }
        }

        if (interstitialAd.isLoaded) {
            showAd()
        } else {
            requestInterstitial()
        }
    }

    override fun destroy() {

    }

    fun reloadInterstitial() {
        Timber.d("Reloading interstitial ${id}")
        interstitialAd.adListener = null
        requestInterstitial()
    }

    /**
     * The display time is recorded only when an ad is actually loaded and shown.
     */
    private fun showAd() {
        if (interstitialAd.isLoaded) {
            PrefUtils.setLastAdDisplayTime(context, Date())
            interstitialAd.show()
        }
    }
}

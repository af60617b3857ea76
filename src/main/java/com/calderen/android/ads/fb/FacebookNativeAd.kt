/*
 * Loads one Audience Network native ad at construction and, when it arrives, inflates a large ad
 * layout into the supplied NativeAdLayout. It then fills that layout from the ad's fields. The
 * listener set in init drives the whole flow: a successful load calls inflateAd, errors are only
 * logged, and a failed load shows nothing. The caller must call destroy, which detaches the
 * registered views and releases the ad.
 */
package com.calderen.android.ads.fb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.calderen.R
import timber.log.Timber
import java.util.ArrayList

class FacebookNativeAd(
    val context: Context,
    val nativeAdLayout: NativeAdLayout,
    val id: String
) {

    private val inflater: LayoutInflater
    private val nativeAd: NativeAd

    init {
        inflater = LayoutInflater.from(context)
        nativeAd = NativeAd(context, id)

        nativeAd.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {}

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one this instance created.
                if (nativeAd != ad) {
                    return
                }

                inflateAd()
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}

            override fun onError(ad: Ad?, error: AdError?) {
                Timber.e(error?.errorMessage)
            }
        })

        nativeAd.loadAd()
    }

    private fun inflateAd() {
        nativeAd.unregisterView()

        val adView = inflater.inflate(R.layout.view_fb_native_ad_big, nativeAdLayout, false)
        // The view is inflated without being attached and then added, so each successful load
        // appends one more child to the layout.
        nativeAdLayout.addView(adView)

        val adChoicesContainer = adView.findViewById<ViewGroup>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, nativeAdLayout)
        adChoicesContainer.removeAllViews()
        // The AdChoices view replaces whatever the container held and sits at index 0.
        adChoicesContainer.addView(adOptionsView, 0)

        val adIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val mediaView = adView.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Only the title and call-to-action button are passed as clickable views, alongside the
        // media and icon views that display the ad's content.
        nativeAd.registerViewForInteraction(adView, mediaView, adIcon, clickableViews)
    }

    fun destroy() {
        nativeAd.unregisterView()
        nativeAd.destroy()
    }
}

/*
 * Follows the same load-then-inflate flow as the large native ad, but for a native banner ad with
 * a compact layout that has an icon and no body text or main media. Loading starts in init. On a
 * matching onAdLoaded the view is inflated, filled and registered. Errors and the other callbacks
 * do nothing, so a failed load leaves the layout unchanged. destroy releases the ad without
 * unregistering its view first.
 */
package com.calderen.android.ads.fb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.calderen.R
import java.util.ArrayList

class FacebookNativeBannerAd(
    val context: Context,
    val nativeAdLayout: NativeAdLayout,
    val id: String
) {

    private val inflater: LayoutInflater
    private val nativeBannerAd: NativeBannerAd

    init {
        inflater = LayoutInflater.from(context)
        nativeBannerAd = NativeBannerAd(context, id)

        nativeBannerAd.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {

            }

            override fun onAdLoaded(ad: Ad) {
                // Skips callbacks from ad objects other than this instance's own banner ad.
                if (nativeBannerAd != ad) {
                    return
                }

                inflateAd()
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onError(ad: Ad?, error: AdError?) {

            }
        })

        nativeBannerAd.loadAd()
    }

    private fun inflateAd() {
        // Clears any earlier registration before the freshly inflated view is bound.
        nativeBannerAd.unregisterView()

        val adView = inflater.inflate(R.layout.view_fb_native_ad, nativeAdLayout, false)
        nativeAdLayout.addView(adView)

        val adChoicesContainer = adView.findViewById<ViewGroup>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeBannerAd, nativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        // The icon slot is a MediaView here and is passed to registerViewForInteraction as the
        // icon view.
        val adIconView = adView.findViewById<MediaView>(R.id.native_icon_view)
        val nativeAdCallToAction = adView.findViewById<TextView>(R.id.native_ad_call_to_action)

        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        // The call-to-action text is set even when the view is hidden; INVISIBLE keeps its space
        // in the layout.
        nativeAdCallToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBannerAd.advertiserName
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // The title and call-to-action are the only views registered as clickable.
        nativeBannerAd.registerViewForInteraction(adView, adIconView, clickableViews)
    }

    fun destroy() {
        nativeBannerAd.destroy()
    }
}

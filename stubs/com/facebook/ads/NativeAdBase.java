// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no server
// answers, so every load ends in onError with no fill and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

/**
 * What NativeAd and NativeBannerAd share. With no ad loaded every text is null.
 */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}

// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no server
// answers, so every load ends in onError with no fill and nothing is ever shown.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

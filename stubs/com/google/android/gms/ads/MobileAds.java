// Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: it never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}

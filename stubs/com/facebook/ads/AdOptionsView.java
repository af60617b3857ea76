// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no server
// answers, so every load ends in onError with no fill and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}

package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the AppLovin MAX SDK (an ad service): a native ad's view, plain and empty. */
public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}

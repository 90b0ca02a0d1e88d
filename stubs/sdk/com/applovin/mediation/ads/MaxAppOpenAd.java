package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for the AppLovin MAX SDK (an ad service): an app-open ad, see MaxFullscreenAd. */
public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    /**
     * The placement is ignored here.
     */
    public void showAd(String placement) {
        showAd();
    }
}

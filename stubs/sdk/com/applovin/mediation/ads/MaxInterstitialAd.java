package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for the AppLovin MAX SDK (an ad service): an interstitial, see MaxFullscreenAd. */
public class MaxInterstitialAd extends MaxFullscreenAd {
    /**
     * The activity is ignored here.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}

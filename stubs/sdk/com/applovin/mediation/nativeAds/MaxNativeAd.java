package com.applovin.mediation.nativeAds;

/** Stand-in for the AppLovin MAX SDK (an ad service): a blank native ad with no media. */
public class MaxNativeAd {
    /**
     * This is fixed at 0 here.
     */
    public float getMediaContentAspectRatio() {
        return 0f;
    }
}

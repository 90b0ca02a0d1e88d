package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

/** Stand-in for the AppLovin MAX SDK (an ad service): a blank ad. */
public class MaxAd {
    private final MaxNativeAd nativeAd;

    public MaxAd(MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}

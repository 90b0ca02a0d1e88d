package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

/** Stand-in for the AppLovin MAX SDK (an ad service): a load reports a blank native ad on the main thread. */
public class MaxNativeAdLoader {
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Never fails here, unlike the SDK's loader.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd(new MaxNativeAd())));
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}

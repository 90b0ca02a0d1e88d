package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for the AppLovin MAX SDK (an ad service): a full-screen ad whose load reports loaded on
 * the main thread with a blank ad, and whose show logs "show <unit>", then reports displayed and
 * hidden. A show before the ad has loaded reports a display failure, as the service does.
 */
class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAd ad = new MaxAd(null);
    private MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The load never fails here.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is drawn. Hidden is reported before this returns.
     */
    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError() {});
            return;
        }
        ready = false;
        Log.i(getClass().getSimpleName(), "show " + adUnitId);
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }

    /** A blank ad holds nothing to release. */
    public void destroy() {
    }
}

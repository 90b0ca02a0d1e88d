/*
 * Shows an app-open ad each time the whole process comes to the foreground. The constructor
 * registers with the process lifecycle and starts the first load. On each ON_START, showIfReady
 * either shows a loaded ad or requests a new one. The hide and display-failure callbacks reload so
 * the next start has an ad ready. Nothing is shown or loaded on start until the AppLovin SDK
 * reports that it is initialized.
 */
package com.selretor.mcpeskins;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxOpenCore implements LifecycleObserver, MaxAdListener {

    private final Context context;
    private final MaxAppOpenAd appOpenAd;

    private final String adUnitId = "YOUR_MAX_APP_OPEN_AD_UNIT_ID";

    public MaxOpenCore(Context context) {
        // An observer added here can be brought up to the current lifecycle state at once, before
        // appOpenAd is assigned; the null check in showIfReady covers that case.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.context = context;
        appOpenAd = new MaxAppOpenAd(adUnitId, context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showIfReady();
    }

    private void showIfReady() {
        // Both showing and loading are skipped until the SDK reports initialization, so a
        // foreground start before then does nothing.
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized()) {
            if (appOpenAd.isReady()) {
                appOpenAd.showAd(adUnitId);
            } else {
                // An ad that is not ready yet is requested now, so a later start can show it.
                appOpenAd.loadAd();
            }
        }
    }

    @Override public void onAdDisplayed(MaxAd ad) {

    }

    @Override public void onAdHidden(MaxAd ad) {
        // Requests the next ad as soon as this one closes.
        appOpenAd.loadAd();
    }

    @Override public void onAdClicked(MaxAd ad) {

    }

    @Override public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        appOpenAd.loadAd();
    }

    @Override public void onAdLoaded(MaxAd ad) {

    }
}

package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the AppLovin MAX SDK (an ad service): a banner that stays a plain, empty view. */
public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setExtraParameter(String key, String value) {
    }

    /**
     * This loads nothing, so no banner ever shows.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}

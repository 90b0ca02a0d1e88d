package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): one instance that is initialized when asked. */
public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public void initializeSdk() {
        // Immediate here, unlike the asynchronous SDK.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

package com.selretor.mcpeskins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

import adrequest.AdRequest;
import adrequest.FullScreenContentCallback;

/**
 * The application class initializes the mobile ads SDK and tracks the started activity. It shows
 * an app open ad each time the process lifecycle comes to the foreground.
 */
public class AdmobAppopen extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private AppOpenAdManager appOpenAd;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, AdmobAppopen::onMobileAdsInitialized);
        // Registers with the process lifecycle so onMoveToForeground runs on each app-level start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The manager is created after lifecycle registration; a start event arriving in between
        // would find appOpenAd null.
        appOpenAd = new AppOpenAdManager();
        AppLovinSdk.getInstance(this).initializeSdk();
        new MaxOpenCore(this);
    }

    private static void onMobileAdsInitialized(initialization.InitializationStatus initializationStatus) {
        // Nothing to do here
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Nothing to do on activity created
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Nothing to do on activity destroyed
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Nothing to do on activity paused
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Nothing to do on activity resumed
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Nothing to do on activity save instance state
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Remember the started activity unless an ad is currently showing.
        if (!appOpenAd.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Nothing to do on activity stopped
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // currentActivity can still be null if no activity has started yet.
        appOpenAd.showAdOnStart(currentActivity);
    }

    public interface OnFlowFinishedListener {
        void onFlowFinished();
    }

    /** Inner class that contains the App Open application code for loading and displaying App Open ads. */
    private static class AppOpenAdManager {

        // Ad references in the application to use when the app starts.
        private appopen.AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;

        // Keep track of the time an app open ad was loaded to ensure you don't show an expired ad.
        private long loadTimeMillis = 0L;

        public AppOpenAdManager() {}

        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            appopen.AppOpenAd.load(
                    context,
                    "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    1,
                    new appopen.AppOpenAd.LoadCallback() {
                        @Override
                        public void onAdLoaded(appopen.AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTimeMillis = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(adrequest.LoadAdError loadAdError) {
                            isLoading = false;
                        }
                    });
        }

        private boolean wasLoadedRecently() {
            // An ad counts as fresh for 4 hours, which is 14,400,000 ms. With loadTimeMillis at 0
            // this is false, but appOpenAd is null then anyway.
            return (new Date()).getTime() - loadTimeMillis < (DateUtils.HOUR_IN_MILLIS * 4);
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedRecently();
        }

        private static void doNothing() {
            // This method is intentionally left blank.
        }

        private void showAdOnStart(Activity activity) {
            showAdIfAvailable(activity, AppOpenAdManager::doNothing);
        }

        private void showAdIfAvailable(final Activity activity, final OnFlowFinishedListener listener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                return;
            }

            // If the app open ad is not available yet, invoke the callback and load the ad.
            if (!isAdAvailable()) {
                listener.onFlowFinished();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Both dismissal and show failure drop the used ad and preload the
                            // next one, keeping at most one ad held.
                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onFlowFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(adrequest.AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onFlowFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // The flag is set before show so that the activity start caused by the ad is not
            // recorded as currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}

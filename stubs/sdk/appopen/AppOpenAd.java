package appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdRequest;
import adrequest.LoadAdError;
import interstitial.FullScreenAd;

/** Stand-in for Google Mobile Ads (an ad service): an app-open ad, shown like FullScreenAd. */
public class AppOpenAd extends FullScreenAd {
    public interface LoadCallback {
        void onAdLoaded(AppOpenAd ad);

        void onAdFailedToLoad(LoadAdError loadAdError);
    }

    /**
     * This always loads on the next main-loop turn and ignores every argument.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new AppOpenAd()));
    }
}

package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import adrequest.AdRequest;
import adrequest.FullScreenContentCallback;

/**
 * Stand-in for Google Mobile Ads (an ad service): a load delivers a blank ad on the main thread; a
 * show logs "show", then reports shown and dismissed.
 */
public class FullScreenAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new FullScreenAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i(getClass().getSimpleName(), "show");
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // Dismissed at once; real ads wait for the user.
            callback.onAdDismissedFullScreenContent();
        }
    }
}

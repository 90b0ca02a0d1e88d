package interstitial;

import adrequest.LoadAdError;

/** Stand-in for Google Mobile Ads (an ad service): what an interstitial load reports. */
public interface LoadCallback {
    void onAdLoaded(FullScreenAd ad);

    void onAdFailedToLoad(LoadAdError adError);
}

package adrequest;

/** Stand-in for Google Mobile Ads (an ad service): what a full-screen ad reports while it shows. */
public interface FullScreenContentCallback {
    void onAdDismissedFullScreenContent();

    /**
     * This is an interface here, unlike the SDK's class.
     */
    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdShowedFullScreenContent();
}

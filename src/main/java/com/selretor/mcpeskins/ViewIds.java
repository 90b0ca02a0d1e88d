/*
 * Holds the int view identifiers that the activities and the list adapter pass to findViewById.
 * Each value must match an id in the layout currently set, or findViewById returns null and the
 * next call on that view throws. Some entries are shared between layouts: titleText and iconImage
 * are used by both the install screen and the list row.
 */
package com.selretor.mcpeskins;

// Entries named by their resource value are not referenced in code.
public abstract class ViewIds {
    public static int id7f0a0008 = 2131361800;
    public static int id7f0a0009 = 2131361801;
    /**
     * Both the HTML and the instruction screens look this up, so both layouts need a frame with
     * this id for their banner.
     */
    public static int adViewContainer = 2131361803;
    public static int id7f0a008d = 2131361933;
    public static int id7f0a01d4 = 2131362260;
    /**
     * retryButton, webView and errorLayout are all looked up by the HTML screen, so its layout
     * must hold all three.
     */
    public static int retryButton = 2131362261;
    public static int webView = 2131362417;
    public static int errorLayout = 2131362418;
    public static int backButton = 2131361981;
    public static int installButton = 2131362389;
    public static int id7f0a0257 = 2131362391;
    public static int titleText = 2131362124;
    public static int descriptionText = 2131362029;
    /**
     * The install screen looks up downloadButton twice, once in onCreate and again in
     * startDownload, and both lookups must reach the same button.
     */
    public static int downloadButton = 2131362338;
    public static int id7f0a00fc = 2131362044;
    public static int closeButton = 2131361998;
    public static int id7f0a0141 = 2131362113;
    public static int id7f0a0142 = 2131362114;
    public static int progressLayout = 2131362256;
    /**
     * downloadProgressBar shows the download percentage, while progressBar is the indicator hidden
     * three seconds after the install screen opens.
     */
    public static int downloadProgressBar = 2131362252;
    public static int downloadedSizeText = 2131362372;
    public static int totalSizeText = 2131362369;
    public static int nativeAdContainer = 2131362203;
    public static int iconImage = 2131362123;
    public static int progressBar = 2131362253;
    public static int id7f0a01a1 = 2131362209;
    public static int id7f0a01a2 = 2131362210;
    public static int id7f0a01a3 = 2131362211;
    public static int id7f0a01a4 = 2131362212;
    public static int id7f0a01a5 = 2131362213;
    public static int id7f0a01b4 = 2131362228;
    public static int id7f0a01c6 = 2131362246;
    public static int privacyWebView = 2131362251;
    public static int id7f0a0226 = 2131362342;
    public static int acceptButton = 2131361813;
    public static int declineButton = 2131362020;
    /**
     * itemDescriptionText belongs to the list row layout and is separate from descriptionText on
     * the install screen.
     */
    public static int itemDescriptionText = 2131362403;
    public static int infoText = 2131362560;
    public static int openButton = 2131362561;
    public static int splashLayout = 2131362562;
    public static int setupLayout = 2131362563;
    public static int hintText = 2131362564;
    public static int startButton = 2131362565;
    public static int toolbar = 2131362566;
    public static int drawerLayout = 2131362567;
    public static int navigationView = 2131362568;
    public static int recyclerView = 2131362569;
    public static int menuInstruction = 2131362570;
    public static int menuPrivacy = 2131362571;
    public static int menuRate = 2131362572;
    public static int menuShare = 2131362573;
    public static int menuExit = 2131362574;
}

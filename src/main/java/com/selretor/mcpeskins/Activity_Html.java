/*
 * Shows a web page named by the launching intent, with a banner ad above or below it, and passes
 * the item details from the same intent on to the install screen. onCreate reads six string
 * extras, loads the page and wires the back and install buttons. If the page fails to load, the
 * web view is replaced by an error layout. Its retry button recreates the whole activity, which
 * runs onCreate again with the same intent.
 */
package com.selretor.mcpeskins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;

import java.util.Objects;

public class Activity_Html extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Self reference so the anonymous WebViewClient can reach the activity without a qualified
     * this.
     */
    private final Activity_Html activity = this;
    private MaxAdView adView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // The layout must be set before loadBannerAd, because that method looks up the ad
        // container inside it.
        setContentView(LayoutIds.layoutHtml);
        loadBannerAd();
        Intent intent = getIntent();
        // Each lookup throws NullPointerException when the intent has no extras bundle at all; a
        // single missing key only yields null.
        String url_html = Objects.requireNonNull(intent.getExtras()).getString("html_file");
        String judule = Objects.requireNonNull(intent.getExtras()).getString("judule");
        String icone = Objects.requireNonNull(intent.getExtras()).getString("icone");
        String deskripsine = Objects.requireNonNull(intent.getExtras()).getString("deskripsine");
        String file_url = Objects.requireNonNull(intent.getExtras()).getString("file_url");
        String extension = Objects.requireNonNull(intent.getExtras()).getString("extension");

        WebView webView = findViewById(ViewIds.webView);
        webView.loadUrl(url_html);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                LinearLayout errorLayout = findViewById(ViewIds.errorLayout);
                errorLayout.setVisibility(View.VISIBLE);
                Button retryButton = findViewById(ViewIds.retryButton);
                // Retry rebuilds the activity rather than reloading the web view, so the page, the
                // banner and every listener are set up again from the original intent.
                retryButton.setOnClickListener(this::recreateActivity);
            }

            private void recreateActivity(View view) {
                activity.recreate();
            }
        });

        Button backButton = findViewById(ViewIds.backButton);
        backButton.setOnClickListener(this::goBack);

        Button installButton = findViewById(ViewIds.installButton);
        // The five item extras captured above are forwarded unchanged; the html_file extra is not
        // forwarded.
        installButton.setOnClickListener(view -> openInstallScreen(judule, icone, deskripsine, file_url, extension, view));
    }

    private void loadBannerAd() {
        adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", activity);
        adView.setExtraParameter("adaptive_banner", "true");
        FrameLayout adContainer = findViewById(ViewIds.adViewContainer);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is assigned in loadBannerAd during onCreate, so it is non-null here once onCreate
        // has completed.
        adView.destroy();
        super.onDestroy();
    }

    private void goBack(View view) {
        // Calls the superclass back handling directly, so the button acts like the system back
        // key.
        super.onBackPressed();
    }

    private void openInstallScreen(String judule, String icone, String deskripsine, String file_url, String extension, View view) {
        Intent intent = new Intent(this, Activity_Install.class);
        intent.putExtra("judule", judule);
        intent.putExtra("icone", icone);
        intent.putExtra("deskripsine", deskripsine);
        intent.putExtra("file_url", file_url);
        intent.putExtra("extension", extension);
        startActivity(intent);
    }
}

/*
 * Displays a fixed instruction layout with an adaptive banner ad and an up arrow that closes the
 * screen. The banner is built after setContentView because it goes into a container from that
 * layout, and it is destroyed in onDestroy.
 */
package com.selretor.mcpeskins;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

public class Activity_Instruction extends androidx.appcompat.app.AppCompatActivity {

    private final Activity_Instruction activity = this;
    private MaxAdView adView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(LayoutIds.layoutInstruction);

        loadBannerAd();

        // getSupportActionBar returns null when the theme supplies no action bar, so this screen
        // needs a theme that has one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Finishing returns to whichever activity is below this one in the task.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the privacy policy page bundled in the app's assets in a web view, with accept and decline
 * buttons. Accepting starts the home activity and leaves this one on the back stack. Declining
 * finishes every activity in the task through finishAffinity.
 */
package com.selretor.mcpeskins;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Activity_Privacy extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(LayoutIds.layoutPrivacy);
        WebView webView = findViewById(ViewIds.privacyWebView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        Button accept = findViewById(ViewIds.acceptButton);
        accept.setOnClickListener(this::openHome);

        Button decline = findViewById(ViewIds.declineButton);
        decline.setOnClickListener(this::exitApp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openHome(View view) {
        Intent intent = new Intent(this, Activity_Home.class);
        // This activity is not finished, so pressing back from home returns to the policy.
        startActivity(intent);
    }

    private void exitApp(View view) {
        super.onBackPressed();
        // finishAffinity closes this activity and every activity below it in the same task.
        finishAffinity();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

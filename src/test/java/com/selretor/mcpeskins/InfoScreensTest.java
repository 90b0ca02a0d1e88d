/*
 * Checks the two information screens: the install instructions with their up action, and the
 * privacy policy with accept and decline.
 */
package com.selretor.mcpeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class InfoScreensTest extends AppTest {
    @Test
    public void instructionShowsHowToEquipAndUpCloses() {
        // With a null intent, Robolectric builds the activity's default intent.
        Activity_Instruction screen = launch(Activity_Instruction.class, null);
        assertEquals("How to Install", screen.getSupportActionBar().getTitle());
        ViewGroup content = (ViewGroup) screen.findViewById(ViewIds.adViewContainer).getParent();
        // The instructions are the second child of the ad container's parent, so this check
        // depends on the layout keeping that order.
        assertTrue(((TextView) content.getChildAt(1)).getText().toString().contains("Equip"));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyShowsThePolicyAndAcceptOpensHome() {
        Activity_Privacy screen = launch(Activity_Privacy.class, null);
        // The policy is loaded from the app's assets into the WebView.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) screen.findViewById(ViewIds.privacyWebView)).getLastLoadedUrl());
        screen.findViewById(ViewIds.acceptButton).performClick();
        assertEquals(Activity_Home.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(ViewIds.declineButton).performClick();
        assertTrue(screen.isFinishing());
    }
}

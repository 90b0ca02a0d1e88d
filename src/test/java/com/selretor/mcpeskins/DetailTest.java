/*
 * Drives the pack page with the extras the home list puts on its intent. It checks that the page
 * loads the pack's HTML and passes every extra on to the install screen, then walks the load-error
 * path through retry and back.
 */
package com.selretor.mcpeskins;

import static com.selretor.mcpeskins.HomeTest.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTest {
    /**
     * The extra keys match those HomeTest expects from a tap on a list row, so the page reads the
     * same values it would get from home.
     */
    private Activity_Html openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Html.class)
                .putExtra("judule", "Red Skins").putExtra("extension", "mcpack").putExtra("file_url", SERVER + "red-skins.mcpack")
                .putExtra("html_file", SERVER + "red-skins.html").putExtra("deskripsine", "One plain red skin.").putExtra("icone", SERVER + "red-skins.png");
        return launch(Activity_Html.class, intent);
    }

    @Test
    public void pageLoadsAndInstallOpensTheInstallScreen() {
        Activity_Html page = openPage();
        // The WebView's last loaded URL shows that the html_file extra is what the page opens.
        assertEquals(SERVER + "red-skins.html", shadowOf((WebView) page.findViewById(ViewIds.webView)).getLastLoadedUrl());

        page.findViewById(ViewIds.installButton).performClick();
        Intent install = nextStarted();
        assertEquals(Activity_Install.class.getName(), install.getComponent().getClassName());
        assertEquals("Red Skins", install.getStringExtra("judule"));
        assertEquals(SERVER + "red-skins.png", install.getStringExtra("icone"));
        assertEquals("One plain red skin.", install.getStringExtra("deskripsine"));
        assertEquals(SERVER + "red-skins.mcpack", install.getStringExtra("file_url"));
        assertEquals("mcpack", install.getStringExtra("extension"));
    }

    @Test
    public void aLoadErrorShowsRetryWhichReopensThePageAndBackCloses() {
        Activity_Html page = openPage();
        WebView webView = page.findViewById(ViewIds.webView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; calling the client the page installed on its
        // WebView gives an offline failure without needing a network.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", SERVER + "red-skins.html");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.errorLayout).getVisibility());

        page.findViewById(ViewIds.retryButton).performClick();
        idle(0);
        // The first controller now holds a different instance, so retry rebuilt the activity
        // rather than reloading the WebView in place, and the rebuilt page starts with its error
        // layout hidden.
        Activity_Html again = (Activity_Html) controllers.get(0).get();
        assertNotSame(page, again);
        assertEquals(View.GONE, again.findViewById(ViewIds.errorLayout).getVisibility());

        // Back finishes the rebuilt page, not the one that showed the error.
        again.findViewById(ViewIds.backButton).performClick();
        assertTrue(again.isFinishing());
    }
}

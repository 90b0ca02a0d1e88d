/*
 * Runs the install screen against stubs/content. A download saves the pack under the title's name
 * in the external files folder and offers to open it. A bad name or a missing file toasts a
 * failure and brings the download button back, and close finishes the screen. Each test gets its
 * own content server.
 */
package com.selretor.mcpeskins;

import static com.selretor.mcpeskins.HomeTest.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class InstallTest extends AppTest {
    /**
     * This toast text is shown on every failed download path below.
     */
    private static final String FAILED = "Download Cancelled/Failed.\nPlease try again.";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The server starts before each test, so download requests have something to reach.
        server = ContentServer.start(new File("stubs/content"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the install screen for a pack and taps download once the button shows. */
    private Activity_Install download(String title, String file) {
        // The extension extra is joined to the title to name the saved file: "Red Skins" with
        // "mcpack" becomes Red Skins.mcpack.
        Intent intent = new Intent(app, Activity_Install.class).putExtra("judule", title).putExtra("icone", SERVER + "red-skins.png")
                .putExtra("deskripsine", "One plain red skin.").putExtra("file_url", SERVER + file).putExtra("extension", "mcpack");
        Activity_Install screen = launch(Activity_Install.class, intent);
        View button = screen.findViewById(ViewIds.downloadButton);
        // The button is hidden at first and shows only after the 3000 ms idle.
        assertEquals(View.GONE, button.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return screen;
    }

    @Test
    public void downloadSavesThePackAndContinueOpensIt() throws Exception {
        Activity_Install screen = download("Red Skins", "red-skins.mcpack");
        // The confirm dialog appears when the download ends; waitFor lets the HTTP threads run
        // until it exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        byte[] served = Files.readAllBytes(new File("stubs/content/red-skins.mcpack").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(app.getExternalFilesDir(null), "Red Skins.mcpack").toPath()));
        // Sizes are written as a byte count followed by " B"; once done, total and downloaded are
        // the same.
        assertEquals(served.length + " B", text(screen, ViewIds.totalSizeText));
        assertEquals(served.length + " B", text(screen, ViewIds.downloadedSizeText));
        assertEquals(100, ((ProgressBar) screen.findViewById(ViewIds.downloadProgressBar)).getProgress());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The space in the file name is escaped as %20 in the content URI.
        assertEquals("content://com.selretor.mcpeskins.fileProvider/files/Red%20Skins.mcpack", open.getDataString());
    }

    @Test
    public void aNameOutsideTheFolderOrAMissingFileFailsAndATapRetries() throws Exception {
        // The title "../x" would place the file in the parent of the external files folder. The
        // toast is already there without waiting, and no file appears in that parent.
        download("../x", "red-skins.mcpack");
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getExternalFilesDir(null).getParentFile(), "x.mcpack").exists());

        Activity_Install screen = download("Missing", "missing.mcpack");
        View button = screen.findViewById(ViewIds.downloadButton);
        // The missing file fails on the HTTP side, so the test waits for the button to return. It
        // then checks that the progress layout is hidden and no confirm dialog was shown.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(ViewIds.progressLayout).getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The ad was shown on the first tap and has not loaded again, so this tap's show fails.
        button.performClick();
        // The tap hides the button at once, and the button comes back when this retry's download
        // ends.
        assertEquals(View.GONE, button.getVisibility());
        waitFor(() -> button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void closeFinishes() {
        Activity_Install screen = download("Red Skins", "red-skins.mcpack");
        // Close finishes the screen even after a download has started.
        screen.findViewById(ViewIds.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }
}

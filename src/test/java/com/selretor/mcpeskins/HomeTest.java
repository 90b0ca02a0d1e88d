/*
 * Starts ContentServer on a content folder and opens the home screen against it. Tests cover the
 * pack list and a tap into a pack page, and the toasts and loading dialog for a failed, unreadable
 * or missing list. They also cover the drawer's menu actions and the confirm dialogs for back and
 * exit. The folder is either the shared stubs/content or a temporary one that a test writes its
 * own list file into.
 */
package com.selretor.mcpeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomeTest extends AppTest {
    /**
     * This is the base of every pack URL the tests expect in intent extras; DetailTest and
     * InstallTest import it to build the same extras.
     */
    static final String SERVER = "https://raw.githubusercontent.com/example-user/example-repo/main/";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges; each test here calls
        // openHome, which sets server.
        server.stop(0);
    }

    private Activity_Home openHome(File content) throws Exception {
        // The server runs before the activity starts, so the list request that home makes during
        // setup finds it.
        server = ContentServer.start(content);
        return launch(Activity_Home.class, new Intent(app, Activity_Home.class));
    }

    @Test
    public void listShowsEachPackAndATapOpensItsPage() throws Exception {
        RecyclerView list = openHome(new File("stubs/content")).findViewById(ViewIds.recyclerView);
        // The list loads off the main thread; waitFor gives it real time and runs its results on
        // the main looper until two rows are bound.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("Red Skins", ((TextView) row.findViewById(ViewIds.titleText)).getText());
        assertEquals("Skin Pack", ((TextView) row.findViewById(ViewIds.itemDescriptionText)).getText());

        // A down and then an up at one point, 10 pixels inside the row, form a tap as the list's
        // touch handling receives it. Event times come from the uptime clock that MotionEvent
        // uses.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getLeft() + 10, row.getTop() + 10, 0));
        }
        Intent page = nextStarted();
        assertEquals(Activity_Html.class.getName(), page.getComponent().getClassName());
        assertEquals("Red Skins", page.getStringExtra("judule"));
        assertEquals("mcpack", page.getStringExtra("extension"));
        assertEquals(SERVER + "red-skins.mcpack", page.getStringExtra("file_url"));
        assertEquals(SERVER + "red-skins.html", page.getStringExtra("html_file"));
        assertEquals("One plain red skin.", page.getStringExtra("deskripsine"));
        assertEquals(SERVER + "red-skins.png", page.getStringExtra("icone"));
    }

    @Test
    public void aFailedOrUnreadableReplyToastsWhyAndKeepsLoading() throws Exception {
        File list = new File(folder.getRoot(), "com.selretor.mcpeskins.json");
        // The app parses this reply, but it reports info failed and carries the message to toast
        // in num.
        Files.writeString(list.toPath(), "{\"info\":\"failed\",\"num\":\"Server busy\"}");
        openHome(folder.getRoot());
        waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed but readable reply, the loading dialog stays up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Overwriting the list with text that is not JSON and launching a second home gives the
        // unreadable case, which toasts No data.
        Files.writeString(list.toPath(), "Not Found");
        launch(Activity_Home.class, new Intent(app, Activity_Home.class));
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedRequestToastsAndStopsLoading() throws Exception {
        // The empty folder has no list file, so the request itself fails; unlike a failed reply,
        // this closes the loading dialog.
        openHome(folder.getRoot());
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        Activity_Home home = openHome(new File("stubs/content"));
        NavigationView navigation = home.findViewById(ViewIds.navigationView);
        DrawerLayout drawer = home.findViewById(ViewIds.drawerLayout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        navigation.getMenu().performIdentifierAction(ViewIds.menuInstruction, 0);
        assertEquals(Activity_Instruction.class.getName(), nextStarted().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(ViewIds.menuPrivacy, 0);
        assertEquals(Activity_Privacy.class.getName(), nextStarted().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(ViewIds.menuRate, 0);
        assertEquals("market://details?id=com.selretor.mcpeskins", nextStarted().getDataString());
        navigation.getMenu().performIdentifierAction(ViewIds.menuShare, 0);
        // Share goes through a chooser, and the SEND intent travels in the chooser's EXTRA_INTENT
        // extra.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("MCPE Skins\nhttps://play.google.com/store/apps/details?id=com.selretor.mcpeskins", share.getStringExtra(Intent.EXTRA_TEXT));
        // Thirty 20 ms steps, 600 ms in all, drive the drawer's close animation, which only moves
        // forward when computeScroll is called.
        for (int frame = 0; frame < 30; frame++) {
            idle(20);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Without a store app, Rate falls back to the store's web page.
        String web = "https://play.google.com/store/apps/details?id=com.selretor.mcpeskins";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. Only the web URL has a resolver, so the market intent fails.
        shadowOf(app).checkActivities(true);
        navigation.getMenu().performIdentifierAction(ViewIds.menuRate, 0);
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void exitAndBackAskBeforeClosingTheTask() throws Exception {
        Activity_Home home = openHome(new File("stubs/content"));
        // Back does not finish the screen at once; it shows a dialog first.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        // The negative button leads to the rating page once the main looper runs the click.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("market://details?id=com.selretor.mcpeskins", nextStarted().getDataString());

        ((NavigationView) home.findViewById(ViewIds.navigationView)).getMenu().performIdentifierAction(ViewIds.menuExit, 0);
        // Exit also asks first, and home finishes only after the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }
}

/*
 * Covers the launcher screen. On a first start it passes the splash and asks for storage
 * permission, then installs the bundled zip asset as an .mcpack in the app's external files folder
 * and opens it through the FileProvider, clearing the firstTime flag. On a later start it goes
 * straight to home. It also checks that bringing the app back to the foreground shows both
 * app-open ads.
 */
package com.selretor.mcpeskins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class FirstLaunchTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * No test here writes firstTime before a first launch, so it reads as its default, true, and
     * the screen takes the first-start path.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void firstLaunchInstallsTheBundledPackAndOpensIt() throws Exception {
        // Resolving the package's launch intent confirms that the manifest makes
        // Activity_FirstLaunch the launcher screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(Activity_FirstLaunch.class, launcher);
        assertEquals(Activity_FirstLaunch.class.getName(), launcher.getComponent().getClassName());
        idle(3000);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.setupLayout).getVisibility());

        activity.findViewById(ViewIds.startButton).performClick();
        idle(5000);
        assertEquals("MCPE Skins is ready to install", text(activity, ViewIds.infoText));
        activity.findViewById(ViewIds.installButton).performClick();
        idle(3000);
        assertTrue(text(activity, ViewIds.infoText).startsWith("Install Success!"));
        // The installed file is named after the package plus .mcpack and must match the asset byte
        // for byte.
        File pack = new File(app.getExternalFilesDir(null), "com.selretor.mcpeskins.mcpack");
        try (InputStream asset = app.getAssets().open("com.selretor.mcpeskins.zip")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pack.toPath()));
        }

        // Clearing the queue drops intents started earlier in the flow, so nextStarted returns the
        // one that OPEN fires.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(ViewIds.openButton).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The content URI carries the app's FileProvider authority, so the pack is handed to the
        // viewer through the provider rather than as a file path.
        assertEquals("content://com.selretor.mcpeskins.fileProvider/files/com.selretor.mcpeskins.mcpack", open.getDataString());
        assertFalse(preferences.getBoolean("firstTime", true));
    }

    @Test
    public void startAsksAgainAfterADenialAndMovesOnWithTheAnswer() {
        // With the rationale flag set, the screen sees a user who has denied before. START still
        // makes a request with code 112, and a denial still leaves INSTALL enabled.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity_FirstLaunch activity = launch(Activity_FirstLaunch.class, new Intent(app, Activity_FirstLaunch.class));
        idle(3000);
        activity.findViewById(ViewIds.startButton).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        activity.onRequestPermissionsResult(112, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.findViewById(ViewIds.installButton).isEnabled());
    }

    @Test
    public void aLaterLaunchOpensHome() {
        preferences.edit().putBoolean("firstTime", false).commit();
        launch(Activity_FirstLaunch.class, new Intent(app, Activity_FirstLaunch.class));
        // No idle is needed, because home is started while the activity is being set up.
        assertEquals(Activity_Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachForegroundStartShowsBothAppOpenAds() {
        // The activity is built here, not through launch, so the test keeps the controller to
        // pause and stop it. Adding it to controllers still gets it closed after the test.
        ActivityController<Activity_Instruction> controller = Robolectric.buildActivity(Activity_Instruction.class).setup();
        controllers.add(controller);
        idle(100);
        controller.pause().stop();
        // Stopping the only activity and idling past the delay ProcessLifecycleOwner waits before
        // it reports a stop puts the app in the background, so restart counts as a new foreground
        // start.
        idle(1000);
        controller.restart();
        assertEquals("show", ShadowLog.getLogsForTag("AppOpenAd").get(0).msg);
        // MaxFullscreenAd logs under its class's simple name, as "show" followed by the unit id it
        // was built with.
        assertEquals("show YOUR_MAX_APP_OPEN_AD_UNIT_ID", ShadowLog.getLogsForTag("MaxAppOpenAd").get(0).msg);
    }
}

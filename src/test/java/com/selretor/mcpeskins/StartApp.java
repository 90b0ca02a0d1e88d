package com.selretor.mcpeskins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test (mvn test -Dtest=StartApp): hosts the app as a phone
 * would. It serves stubs/content as the content server, keeps the app's firstTime setting in
 * target/ from one start to the next, opens the manifest's launcher activity, lets the splash
 * pass and prints what the screen shows. On the first start a user then taps START, INSTALL and
 * OPEN; a later start shows the home list.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        HttpServer server = ContentServer.start(new File("stubs/content"));
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        File installed = new File("target/installed");
        // The target/installed marker decides firstTime. Deleting it, or cleaning target/, gives a
        // first start again.
        preferences.edit().putBoolean("firstTime", !installed.exists()).commit();

        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // This 3.5 s outlasts the splash. On a later start the launcher activity has started home
        // by then.
        idle(3500);
        Intent home = nextStarted();
        // A null here means nothing was started, which is the first-start screen.
        if (home != null) {
            activity = open(home);
            View list = activity.findViewById(ViewIds.recyclerView);
            waitFor(() -> ((ViewGroup) list).getChildCount() > 0);
            show(activity, "home");
        } else {
            show(activity, "first-launch");
            for (int button : new int[] {ViewIds.startButton, ViewIds.installButton, ViewIds.openButton}) {
                activity.findViewById(button).performClick();
                idle(5000);
                show(activity, "first-launch");
            }
            System.out.println("opened: " + nextStarted());
        }
        // The marker is written only once the install has cleared firstTime.
        if (!preferences.getBoolean("firstTime", true)) {
            installed.createNewFile();
        }
        server.stop(0);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so both the launcher and home open
        // this way.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root);
        // NATIVE graphics mode gives the decor view a real size and real drawing. A width or
        // height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each show overwrites target/<name>.png, so the first-start file holds the last screen.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // GONE and INVISIBLE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and disabled views are marked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isEnabled() ? "" : "(disabled) ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

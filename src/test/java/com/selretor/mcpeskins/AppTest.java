package com.selretor.mcpeskins;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Hosts each test as a device hosts the app: the libraries' providers are created first, and the
 * test's activities are closed after, with time for the process lifecycle to see the app leave.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Each activity a test launches, held so it can be closed after the test. DetailTest reads the
     * relaunched page from index 0.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void createProviders() throws ReflectiveOperationException {
        // FileProvider keeps the folders of the first app that it served; each test has an app, and folders, of its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // These are created before any activity is launched, so Picasso and the process lifecycle
        // are ready for the first screen.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void closeActivities() {
        controllers.forEach(ActivityController::close);
        // ProcessLifecycleOwner waits 700 ms after the last activity stops before it reports the
        // app stopped, so 1000 ms of looper time covers that wait.
        idle(1000);
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    static void idle(long millis) {
        // This moves the paused looper's clock ahead and runs tasks due in that span. No real time
        // passes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives the HTTP client's threads real time, and their answers the main thread, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // It tries at most 250 rounds of 20 ms, about 5 s of real time, and the assert then fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The sleep lets real threads work, and idle() runs what they posted back to the main
            // thread.
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

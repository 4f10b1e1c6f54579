package com.dravetix.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.xxoo.net.net.CacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens as the system would and ends every one of them after the test, so that no
 * screen of an earlier test is left listening on EventBus.
 */
public class AppRule extends ExternalResource {
    /**
     * Every screen started through start() is kept here so after() can end it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, moving its clock on, while background threads work, until the condition
     * holds; fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because idleFor moves only the looper's clock while
        // background threads run in real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moving the clock 100 ms per turn lets delayed posts fire; the 5 ms sleep gives
            // background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates, starts and shows the screen with the intent.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the window visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Starts the app from its launcher intent.
     */
    public WelcomeActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails early if the launcher entry stops pointing at WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return start(WelcomeActivity.class, launch);
    }

    /**
     * Waits for the screen that the given one starts next, then starts it with its intent.
     */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        // Peek does not consume the intent; the get below does, so the same start is not taken
        // twice.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * A first start up to the main screen: storage permission granted, the privacy dialog agreed to.
     */
    public MainActivity startMain() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity welcome = launch();
        // The latest dialog right after launch is the privacy dialog; btOpen agrees to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btOpen).performClick();
        // The server answers within the splash's second, as on a good connection.
        long end = System.currentTimeMillis() + 10_000;
        // idle() runs only what is already due and leaves the clock where it is, so the splash
        // cannot move on before the configs arrive. After ten seconds it goes on anyway and next()
        // does the waiting.
        while (CacheUtils.getLoginData().getConfigs().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(welcome, MainActivity.class);
    }

    /**
     * Gives each test a fresh EventBus.getDefault(): Robolectric empties the main looper after a test, and
     * a delivery to the main thread still queued then would leave the old bus stuck for every later test.
     * FileProvider's cached folders are dropped too, since each test has its own.
     */
    @Override
    protected void before() throws Exception {
        // Private fields read by reflection: if either library renames them, every test fails here
        // with NoSuchFieldException.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @Override
    protected void after() {
        // Ends the screens in reverse order of starting, so a screen ends before the one that
        // opened it. Screens already destroyed during the test are left alone.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}

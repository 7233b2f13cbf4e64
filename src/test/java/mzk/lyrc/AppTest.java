/*
 * Base for Robolectric tests on a 360 by 640 dp screen. Starts the local server before each test
 * and launches MainActivity through a full lifecycle. Waits for background work with settle, and
 * tears down every started activity afterwards.
 */
package mzk.lyrc;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.Launcher;
import localserver.LocalServer;
import robust.dev.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its start does, against the local stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    /**
     * Every controller made by startMain, so finishActivities can tear them all down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Runs before each test so that the app's requests have a server to reach.
        LocalServer.start();
    }

    protected static void settle(long millis) throws InterruptedException {
        Launcher.settle(millis);
    }

    /** Ends the activities a test started, so that they leave the app's bus. */
    @After
    public void finishActivities() throws InterruptedException {
        for (ActivityController<?> controller : started) {
            try {
                // Pause, stop and destroy run in lifecycle order; an activity that already
                // finished itself throws here, and that is ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app itself
            }
        }
        // Gives pending work from the torn-down activities time to finish before the next test.
        settle(100);
    }

    protected MainActivity startMain(Intent intent) throws InterruptedException {
        // setup runs create, start, resume and visible, as a real launch does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        // 1.5 s lets start-up requests and posts arrive before the test checks the screen.
        settle(1500);
        return controller.get();
    }

    protected static void grantStorage() {
        // Grants the permission on the shadow application, so storage checks pass without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

package mzk.lyrc;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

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
    @Before
    public void startServer() throws IOException {
        LocalServer.start();
    }

    protected static void settle(long millis) throws InterruptedException {
        Launcher.settle(millis);
    }

    protected static MainActivity startMain(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(1500);
        return activity;
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

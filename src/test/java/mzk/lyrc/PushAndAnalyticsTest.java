/*
 * Checks push handling, token logging and analytics under Robolectric. push builds a data Bundle
 * the way a Firebase message carries it, passes it to a freshly created
 * CustomFirebaseMessagingService, then finds the posted notification by its title and returns the
 * Intent its tap would fire, or null when no notification matches. logged scans ShadowLog entries
 * for one tag, so the tests can read what the analytics and token code wrote. The push test also
 * watches a marker file and the notification count to check the data-clearing push type.
 */
package mzk.lyrc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import robust.dev.CustomFirebaseMessagingService;
import robust.dev.FirebaseInstanceIDService;
import robust.dev.ui.MainActivity;
import unnamed.AnalyticsDispatcher;
import unnamed.AppUtils;
import unnamed.DebugSettings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndAnalyticsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Keys are only added when non-null, so a null type sends a message with no type key at all.
     * The title is "title " + type, for example "title 2", and the same concatenation finds the
     * notification again; for a null type both sides become "title null", so the match still
     * works.
     */
    private Intent push(String type, String url, String search) throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "title " + type);
        data.putString("message", "message " + type);
        if (type != null) data.putString("type", type);
        if (url != null) data.putString("url", url);
        if (search != null) data.putString("search", search);
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Thread.sleep(5);
        // Every notification posted so far is scanned, so earlier pushes with other titles are
        // skipped rather than mistaken for this one.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (("title " + type).equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        return null;
    }

    /**
     * Matching is by substring, so a log line only has to contain the text, not equal it.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void pushTypesOpenTheAppAUrlOrASearchAndTheLastClearsData() throws Exception {
        // Type "0" opens MainActivity, type "1" opens the url as the Intent data, and type "2"
        // opens MainActivity with the search words in EXTRA_TEXT. An unknown type such as "x" and
        // a missing type both fall back to MainActivity.
        assertEquals(MainActivity.class.getName(), push("0", null, null).getComponent().getClassName());
        assertEquals("http://localhost:8731/news", push("1", "http://localhost:8731/news", null).getDataString());
        Intent search = push("2", null, "sessiz gece");
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("sessiz gece", search.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), push("x", null, null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), push(null, null, null).getComponent().getClassName());
        // The type-2 push is also expected to be tracked as a pushNotif event with the type as its
        // action.
        assertTrue(logged("GoogleAnalytics", "category=pushNotif, action=2"));

        // The empty file stands for app data. A type-3 push must delete it and post nothing, so
        // the notification count stays the same; push returns null here and the result is ignored.
        File kept = new File(app.getFilesDir(), "kept");
        assertTrue(kept.createNewFile());
        int before = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
        push("3", null, null);
        assertFalse(kept.exists());
        assertEquals(before, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void tokenIsLoggedOnRefreshAndTheAppSubscribesToItsTopic() throws Exception {
        // The topic subscription is expected to be there before the test does anything.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(AppUtils.buildTag()));
        DebugSettings.setDebugBuild(true);
        // With debug turned on first, the refreshed token is expected to show up in the service's
        // log tag.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertTrue(logged("FirebaseInstanceIDService", FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void trackReachesAllThreeSinks() {
        DebugSettings.setDebugBuild(true);
        // A single track call must reach three loggers, each writing its own format.
        AnalyticsDispatcher.track("search", "sessiz gece");
        assertTrue(logged("GoogleAnalytics", "category=search, action=sessiz gece"));
        assertTrue(logged("Analytics", "eventName:\"search\", customAttributes:{value=sessiz gece}"));
        assertTrue(logged("FirebaseAnalytics", "search [sessiz gece]"));
    }
}

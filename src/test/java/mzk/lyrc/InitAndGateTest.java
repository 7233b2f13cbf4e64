/*
 * Tests for the app's startup configuration and its country gate, run through MainActivity against
 * a local test server. The localserver.* system properties set what that server answers: the init
 * body, the IP table, or a path that fails. The shared preferences hold what the app cached or
 * decided, such as the "init" JSON, seen message ids, "isTr" and "isChecked". Later starts within
 * a test depend on the state that earlier starts left in those preferences, so the steps must run
 * in the order written.
 */
package mzk.lyrc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import robust.dev.ui.LyricsActivity;
import robust.dev.ui.MainActivity;
import robust.general.AppInitModel;
import unnamed.AppBootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitAndGateTest extends AppTest {
    /**
     * These are the default shared preferences the app reads back; tests write or clear them to
     * set up the cached state.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Clears every server override and restores the US locale after each test, so one test's
     * answers and locale cannot leak into the next.
     */
    @After
    public void clearGivenData() {
        System.clearProperty("localserver.appInit");
        System.clearProperty("localserver.iptable");
        System.clearProperty("localserver.down");
        Locale.setDefault(Locale.US);
    }

    @Test
    public void initModelIsTheCachedOneOrTheResourceFallback() {
        // With no "init" preference stored, loadInitModel returns the values built from resources;
        // the four fields checked are those fallbacks.
        AppInitModel fallback = AppBootstrap.loadInitModel(RuntimeEnvironment.getApplication());
        assertEquals("admob-app", fallback.admob);
        assertEquals("admob-banner-1", fallback.admobBan1);
        assertEquals("audience-interstitial-2", fallback.audiInt2);
        assertEquals(3, fallback.intCount);

        // A cached JSON string overrides the fallback field by field; intCount 5 here replaces the
        // resource value 3.
        preferences.edit().putString("init", "{\"admob\":\"cached\",\"intCount\":5}").commit();
        assertEquals(5, AppBootstrap.loadInitModel(RuntimeEnvironment.getApplication()).intCount);
        // Malformed cached JSON must not throw; the model falls back to the resource values again.
        preferences.edit().putString("init", "{not json").commit();
        assertEquals("admob-app", AppBootstrap.loadInitModel(RuntimeEnvironment.getApplication()).admob);
    }

    @Test
    public void startCachesTheAnswerAndShowsTheUpdateAndMessageDialogs() throws Exception {
        // The server answers with intCount 4 and a message with id 7; starting the main screen
        // must cache that answer and show the message dialog.
        System.setProperty("localserver.appInit", "{\"intCount\":4,\"msgId\":7,\"msgTitle\":\"News\",\"msgContent\":\"New songs are in\","
                + "\"msgUrl\":\"http://localhost:8731/news\"}");
        MainActivity activity = startMain(new Intent(Intent.ACTION_MAIN));
        assertEquals(4, AppBootstrap.loadInitModel(activity).intCount);
        AlertDialog message = Texts.dialogWith("New songs are in");
        message.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(100);
        assertTrue(preferences.getBoolean("7", false));
        startMain(new Intent(Intent.ACTION_MAIN));
        assertNull(Texts.dialogWith("New songs are in"));
        // Making the init path fail shows that a failed fetch leaves the previously cached
        // intCount of 4 in place.
        System.setProperty("localserver.down", "/api/appInit");
        startMain(new Intent(Intent.ACTION_MAIN));
        assertEquals("a failed fetch keeps the cached answer", 4, AppBootstrap.loadInitModel(activity).intCount);
        System.clearProperty("localserver.down");

        // With forceToUpdate set, the update dialog's positive button opens the given market URI
        // and finishes the activity.
        System.setProperty("localserver.appInit", "{\"forceToUpdate\":true,\"marketUrl\":\"market://details?id=mzk.lyrc\"}");
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        AlertDialog update = Texts.dialogWith(activity.getString(R.string.updateMessage));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("market://details?id=mzk.lyrc", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * The 500 ms wait gives the country lookup time to finish before the caller checks where the
     * activity went.
     */
    private MainActivity start() throws Exception {
        MainActivity activity = startMain(new Intent(Intent.ACTION_MAIN));
        settle(500);
        return activity;
    }

    /**
     * True only when the activity is finishing and its next started activity targets
     * LyricsActivity; staying on the main screen yields false.
     */
    private static boolean wentToLyrics(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return activity.isFinishing() && next != null && LyricsActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void gateKeepsListedCountriesAndSendsOthersToLyricsOnceLookedUp() throws Exception {
        // With the server's default IP table the user stays on the main screen, and the outcome is
        // stored as isTr true.
        assertFalse(wentToLyrics(start()));
        assertTrue(preferences.getBoolean("isTr", false));

        preferences.edit().clear().commit();
        // Both ranges in this table cover every IPv4 and every IPv6 address and map them to
        // Canada, so any lookup sends the user to lyrics.
        System.setProperty("localserver.iptable", "0.0.0.0/0,success,Canada,Toronto,America/Toronto;::/0,success,Canada,Toronto,America/Toronto");
        assertTrue(wentToLyrics(start()));

        // With the override removed, the isTr result stored by the previous start still sends the
        // user to lyrics, so no new lookup decides it.
        System.clearProperty("localserver.iptable");
        assertTrue("the stored outcome decides", wentToLyrics(start()));

        preferences.edit().clear().commit();
        // An empty table makes the lookup fail, and a failure also sends the user through to
        // lyrics.
        System.setProperty("localserver.iptable", "");
        assertTrue("a failed lookup lets the user through", wentToLyrics(start()));

        preferences.edit().clear().commit();
        // A Turkish default locale keeps the user on the main screen, and isChecked stays false.
        Locale.setDefault(new Locale("tr", "TR"));
        assertFalse(wentToLyrics(start()));
        assertFalse(preferences.getBoolean("isChecked", false));
    }
}

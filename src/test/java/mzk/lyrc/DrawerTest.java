/*
 * Checks the main screen's navigation drawer. Each external item must start the expected intent,
 * and each screen item must swap the fragment in the content container. Back must close the
 * drawer, then show an exit hint, then finish with an interstitial.
 */
package mzk.lyrc;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import robust.dev.ui.LibraryFragment;
import robust.dev.ui.MainActivity;
import robust.dev.ui.PopularFragment;
import robust.dev.ui.SearchFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {
    private MainActivity activity;

    private Intent select(int itemId) throws Exception {
        // Calls the selection handler directly instead of tapping the drawer, then returns
        // whatever activity the item started.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(itemId));
        settle(300);
        // getNextStartedActivity consumes the intent, so each select sees only its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the drawer's slide, whose steps the host's screen would draw. */
    private void slide() throws Exception {
        // Forty frames of 20 ms give the drawer's animation time to reach its end state.
        for (int frame = 0; frame < 40; frame++) {
            // computeScroll advances the drawer's scroller one step, as a draw pass would.
            activity.drawerLayout.computeScroll();
            settle(20);
        }
    }

    @Test
    public void drawerItemsStartTheirIntentsAndSwitchScreens() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        assertEquals(activity.getString(R.string.facebook), select(R.id.mnFacebook).getDataString());
        assertEquals(activity.getString(R.string.twitter), select(R.id.mnTwitter).getDataString());
        // Rate opens the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=mzk.lyrc", select(R.id.mnRate).getDataString());
        // Share and feedback come wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
        Intent share = select(R.id.mnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=mzk.lyrc"));
        Intent mail = select(R.id.mnFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.feedbackMail), mail.getDataString());
        // The feedback body includes the app version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.15"));
        assertEquals(activity.getString(R.string.blog), select(R.id.mnVersion).getDataString());

        // Screen items replace the fragment in R.id.content instead of starting an activity.
        select(R.id.mnPopular);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PopularFragment);
        select(R.id.mnLibrary);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LibraryFragment);
        select(R.id.mnSearch);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchFragment);
    }

    @Test
    public void backClosesTheDrawerThenHintsThenExitsWithTheExitAd() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        // The menu key toggles the drawer open.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        slide();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it.
        activity.onBackPressed();
        slide();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));

        // The first back with the drawer closed only shows the appExit text and keeps the activity
        // running.
        activity.onBackPressed();
        settle(300);
        assertFalse(activity.isFinishing());
        assertTrue(Texts.shown(activity.getWindow().getDecorView(), activity.getString(R.string.appExit)));

        // The second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric captures android.util.Log output by tag, so a non-empty InterstitialAd log
        // shows the exit ad was used.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}

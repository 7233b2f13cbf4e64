/*
 * Covers the rating prompt and the ad helpers on a started MainActivity. Rater.check is called in
 * batches through checkTimes, and Texts.dialogWith finds a shown dialog by its message text,
 * returning null when none shows it. The banner test reads the holder's first child before and
 * after simulated load failures, and the interstitial and ad-trap tests count runs or watch
 * visibility after settle lets delayed work happen. The forced flags are static and are switched
 * back off at the end of each test that turns them on.
 */
package mzk.lyrc;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import robust.dev.ui.MainActivity;
import unnamed.AdFactory;
import unnamed.AdTrap;
import unnamed.AdUtils;
import unnamed.ExitAd;
import unnamed.Rater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RaterAndAdsTest extends AppTest {
    private MainActivity activity;

    private String rating() {
        return activity.getString(R.string.ratingMessage);
    }

    /**
     * Each call counts as one check.
     */
    private void checkTimes(int times) {
        for (int i = 0; i < times; i++) Rater.check(activity);
    }

    @Test
    public void raterShowsFromTheSeventhCheckLaterRestartsRateEndsAndForcingShows() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        // Six checks show nothing and the seventh shows the prompt. The negative button ("later")
        // restarts the count.
        checkTimes(6);
        assertNull(Texts.dialogWith(rating()));
        checkTimes(1);
        Texts.dialogWith(rating()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);

        // After "later", seven more checks show nothing and the eighth brings the prompt back.
        // This time the positive button opens the store page for the package.
        checkTimes(7);
        assertNull(Texts.dialogWith(rating()));
        checkTimes(1);
        Texts.dialogWith(rating()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("market://details?id=mzk.lyrc", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the user has rated, ten checks stay silent. Only the forced flag makes the prompt
        // show again.
        checkTimes(10);
        assertNull(Texts.dialogWith(rating()));
        Rater.setForced(true);
        checkTimes(1);
        assertNotNull(Texts.dialogWith(rating()));
        Rater.setForced(false);
    }

    @Test
    public void bannerFillsTheHolderAndSwitchesProviderOnceWhenItFails() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.adsHolder);
        com.google.android.gms.ads.AdView admob = (com.google.android.gms.ads.AdView) holder.getChildAt(0);
        assertTrue(admob.getText().toString().startsWith("Test ad"));

        // An AdMob failure with code 3 replaces the holder's child with an Audience banner. A
        // later error from that banner leaves the same view in place, so the provider changes only
        // once.
        admob.getAdListener().onAdFailedToLoad(3);
        settle(300);
        com.facebook.ads.AdView audience = (com.facebook.ads.AdView) holder.getChildAt(0);
        assertTrue(audience.getText().toString().startsWith("Test ad"));
        audience.getAdListener().onError(audience, new com.facebook.ads.AdError(1001, "no fill"));
        settle(300);
        assertEquals(audience, holder.getChildAt(0));
    }

    @Test
    public void interstitialShowsOnEveryIntCountthCallAfterADelay() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        // The interstitial is created before any call, and the 100 ms settle gives it time to
        // start loading.
        final ExitAd ad = AdFactory.getInterstitial(false);
        settle(100);
        // A one-element array lets the anonymous Runnable raise a count the test can read.
        final int[] shown = {0};
        Runnable show = new Runnable() {
            @Override
            public void run() {
                shown[0]++;
                ad.show();
            }
        };
        // The first two calls leave the runnable unrun even after 4.5 s. The third runs it exactly
        // once, after a delay shorter than 4.5 s.
        AdUtils.maybeShowInterstitial(ad, show, activity);
        AdUtils.maybeShowInterstitial(ad, show, activity);
        settle(4500);
        assertEquals(0, shown[0]);
        AdUtils.maybeShowInterstitial(ad, show, activity);
        settle(4500);
        assertEquals(1, shown[0]);
    }

    @Test
    public void adTrapShowsItsAdOnTheThirdSearchOrWhenForced() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        View box = activity.findViewById(R.id.at);
        ((EditText) activity.findViewById(R.id.text)).setText("yol");
        // The box must still be gone before each of the three searches and visible only after the
        // third one.
        for (int search = 1; search <= 3; search++) {
            assertEquals(View.GONE, box.getVisibility());
            activity.findViewById(R.id.search).performClick();
            settle(300);
        }
        assertEquals(View.VISIBLE, box.getVisibility());

        // Leaving and re-entering search rebuilds the screen, so the text field and the box are
        // looked up again by id. With AdTrap forced, the very first search shows the box.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnPopular));
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnSearch));
        settle(300);
        AdTrap.setForced(true);
        ((EditText) activity.findViewById(R.id.text)).setText("yol");
        activity.findViewById(R.id.search).performClick();
        settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.at).getVisibility());
        AdTrap.setForced(false);
    }
}

/*
 * Throttles interstitials with a counter kept in shared preferences, so only every intCount-th
 * request schedules the ad, after a random delay of a few seconds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.Random;

public class AdUtils {

    public static void maybeShowInterstitial(ExitAd ad, Runnable onReady,
                                             Context context) {
        final int intCount = AppBootstrap.loadInitModel(context).intCount;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
        // The default of intCount + 1 applies on first use: with intCount 3 the stored count reads
        // 4, 5, 6, so the third call is the first to pass the modulo test. intCount must be
        // non-zero.
        int count = preferences.getInt("KEY_INT_COUNT", intCount + 1);
        Logger.info("intCount: " + count);
        // The counter advances on every call, even when no ad is loaded, so those calls still use
        // up a turn.
        preferences.edit().putInt("KEY_INT_COUNT", count + 1).commit();

        if (ad != null && ad.isLoaded() && count % intCount == 0) {
            int sec = (new Random()).nextInt(4) + 1; // 1-4
            Logger.info("intDelay: " + sec);
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // looper thread, normally the main one.
            new Handler().postDelayed(onReady, sec * 1000);
        }
    }
}

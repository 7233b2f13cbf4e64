/*
 * Decides whether the launching activity finishes and opens the target screen, based on build
 * flavor, device language and the country of the device's IP address. The IP lookup runs once, and
 * its result is cached in default preferences under "isChecked" and "isTr" for later calls to
 * read. Setting skipChecks forces a fresh lookup and bypasses the flavor and language exits.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mzk.lyrc.R;

import robust.gcm.library.model.IpInfoModel;

public class LocaleGate {
    public static boolean skipChecks;

    public static void route(final Activity activity, final Class target) {
        Logger.info("locale:" + Locale.getDefault().getLanguage());
        // In the home flavor, or when the device language is Turkish, the method returns without
        // starting the target or finishing the activity.
        if (!skipChecks && AppUtils.isHomeFlavor()) {
            return;
        } else if (!skipChecks && Locale.getDefault().getLanguage().equalsIgnoreCase("TR")) {
            return;
        } else {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean isChecked = preferences.getBoolean("isChecked", false);
            Logger.info("isChecked:" + isChecked);
            // With a cached verdict of a restricted country, the caller stays where it is.
            if (!skipChecks && isChecked) {
                boolean isTr = preferences.getBoolean("isTr", false);
                if (!isTr) finishAndStart(activity, target);
            } else {
                // The progress dialog is shown on the calling thread, and the lookup runs on a new
                // thread.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage(activity.getString(R.string.loading));
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final IpInfoModel ipInfoModel = IpInfoModel.createWithRequest();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            // The checked flag is written before the country test, so if that test
                            // throws, later calls see a completed check with isTr still at its old
                            // value.
                            preferences.edit().putBoolean("isChecked", true).apply();
                            // The country name is lowercased before matching, e.g. "Germany"
                            // becomes "germany", which is in the list.
                            boolean isTr = restrictedCountries.contains(ipInfoModel.country.toLowerCase());
                            preferences.edit().putBoolean("isTr", isTr).apply();
                            if (!isTr) finishAndStart(activity, target);
                        } catch (Exception e) {
                            Logger.warning(e);
                            // Any lookup failure lets the user through to the target.
                            finishAndStart(activity, target);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * In the lookup path this is called from the worker thread, not the UI thread.
     */
    private static void finishAndStart(Activity activity, Class target) {
        activity.finish();
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Entries are compared against the lowercased country name from the IP lookup.
     */
    private final static List<String> restrictedCountries =
            Arrays.asList(new String[]{"turkey", "germany", "france", "netherlands"});
}

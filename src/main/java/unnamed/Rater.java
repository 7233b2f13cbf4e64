/*
 * Decides when to ask the user to rate the app and shows the prompt. While the app is unrated,
 * each check increments a counter in the "rater" preferences file. The dialog appears once rating
 * is enabled and the counter has reached 7, or at every check when forced. Rating sets a flag that
 * stops future prompts, while "later" resets the counter to 0, so the next prompt comes on the
 * eighth check after it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import mzk.lyrc.R;

public class Rater {

    public static final String TAG = "Rater";
    /**
     * Static, so a check while the dialog is open does not stack a second dialog.
     */
    private static AlertDialog dialog;
    private static Boolean forcedValue;

    public static void check(Activity activity) {
        final Context context = activity;
        final SharedPreferences preferences = context.getSharedPreferences("rater", Context.MODE_PRIVATE);
        boolean rated = preferences.getBoolean("dha", false);
        Logger.infoTagged(Rater.TAG, "rated " + rated);
        if (rated && !isForced()) return;

        // The default of 1 means the first prompt comes on the seventh check, which reads 7.
        int checkCount = preferences.getInt("cc", 1);
        Logger.infoTagged(Rater.TAG, "check count: " + checkCount);
        // The counter rises on every unrated check, even while the dialog is showing.
        preferences.edit().putInt("cc", checkCount + 1).commit();
        if ((AppInfo.isRatingEnabled() && checkCount >= 7) || isForced())
            showDialog(context, preferences.edit());
    }

    private static void showDialog(final Context context, final SharedPreferences.Editor editor) {
        if (dialog != null && dialog.isShowing()) return;
        AnalyticsDispatcher.track("rater", "show");
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.ratingTitle)
                .setMessage(R.string.ratingMessage)
                .setPositiveButton(R.string.ratingRate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnalyticsDispatcher.track("rater", "rate");
                        // The flag is stored before the market intent starts, so a failed launch
                        // still counts as rated.
                        editor.putBoolean("dha", true).commit();
                        // context is the Activity passed to check, so starting the intent needs no
                        // new-task flag.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.ratingLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AnalyticsDispatcher.track("rater", "later");
                        // Resets to 0 rather than to the initial default of 1, which delays the
                        // next prompt by one more check.
                        editor.putInt("cc", 0).commit();
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public static boolean isForced() {
        // An unset value counts as not forced.
        return forcedValue == null ? false : forcedValue;
    }

    public static void setForced(boolean forced) {
        Rater.forcedValue = forced;
    }
}

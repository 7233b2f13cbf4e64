/*
 * Small UI and device helpers for toasts, connectivity, the soft keyboard and the package version,
 * all working through one activity that is captured when the class is first loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AppInfo {
    /**
     * Read once at class load from ActivityHolder. Later calls keep using that activity even after
     * it finishes. If it was null, the methods that use it throw, except hideKeyboard, whose catch
     * logs the error.
     */
    private static Activity activity = ActivityHolder.getCurrent();

    public static void showToast(String val) {
        Toast.makeText(activity, val, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both available and connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void hideKeyboard(View view) {
        try {
            // With no view given, a new unattached view stands in, and its window token is null.
            if (view == null) view = new View(activity);
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    /**
     * The rating prompt is on wherever the drawer offers "rate".
     */
    public static boolean isRatingEnabled() {
        return !AppUtils.isHomeFlavor();
    }

    public static String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "1.0" here, and to 1 in getVersionCode, when the package lookup fails.
            return "1.0";
        }
    }

    public static int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

}

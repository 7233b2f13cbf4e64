/*
 * Shared static helpers used across the app. On class load it reads endpoint strings and the cache
 * path from the application context, and it replaces each secret field with its decrypted form, so
 * later readers see only decoded values. The feedback helpers show snackbars on the current
 * activity or post toasts to the main thread. Caught failures go to logError, which reports them
 * and then logs them. AppContextHolder.context must be set before any member of this class is
 * first used, or class initialization fails.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mzk.lyrc.R;

import robust.general.AppInitModel;
import robust.shared.FileUtil;
import robust.shared.enc.EncryptionService;

public final class AppUtils {

    /**
     * Each secret field holds an encoded value until the static block replaces it with the result
     * of EncryptionService.decrypt. The fields are public and not final, so anything holding
     * AppUtils can read or overwrite them.
     */
    public static String secretAlpha = "3a355e99e2dfb41d992b119ca07bb654f41155280bd4510f71f3e8fc3280845fa69c6fa023e8227d35d779975ff9d5e14b69889b47c2a931bf7307fff84dc1b964df47ed4ad84f28172b51d5e73a96601fbc4346ba6f1c3bba37e7f0782cbea05fa54aed18e309d6cfd9e391d5db40a1214dba59489467eaaa8ff203c43acff1d832c7d813c9a65260c66b846b84c3953d04e631c1a4dabd6f0ec9a99bd92f2d";
    public static String secretBeta = "c1aea42bbd965d3344424402c31d5d6140dbc90fab12a85c4430ff2ece0779ba0126682869f0bff466c8ae6e276585d5c530432a2c052592716ae35bdc9733a0";
    public static String secretGamma = "683363bd72cb1b05c31b19ea87454aa242931105f879a2e04c7da02009ca6503d024fea5b3821d4d3d03616d238d3f056e057b3abad01e5afbbb58d69a0566eb7196c8d5eed36dadeb01ef315d08319f7f8db25f3ebe425b757030d1133f6af0";
    public static String secretDelta = "d49c1a1000fd304fdf9e95826a250aed01c480511ebc13a2487873f326f219e9759c5e94e4d4ef01ebe1aaf5e96a95c2df980b3977f654b1b50a6bc19d2b6dec740a53b3cbe59f2b746744b863ed694f7a962a8e6aeda2a3c4e63337b5641e8c";
    public static String secretEpsilon = "17b405db619c2e7438f5c43bf1c09a2fc81bd4e752f56a90c86c61715da7911d89fdc79e9de68e742f8f36db8fdee961d37f3647ca861f6f55762dbea344da3a75f998d2e5fc8cea7b6545ca98dcfeb151f2acee05987b9ad969de35b88e80ef";
    public static String secretZeta = "5539b061132a3ae2448dd2fd5cb37b3e3c0433fd671c06af689e18f2fd92be2564877ae0acaacc99edb5f42171c19e56201032e51a76e11ad004e2579fab7b26";
    public static String secretEta = "9494d43a2e7dee340815be0d9b09a15e012fe29f56867d0a5d1bc44f578d57fc3080c2b846156fd1745d45c64347e995";
    public static String secretTheta = "0f1c9173c8a3de13d872fd6ad86c9e489c12d17f14fd530255b17f3ab8b03666";
    public static AppInitModel appInit;
    // Endpoints, from the settings in res/values.
    public static final String baseUrl = AppContextHolder.context.getString(R.string.baseUrl);
    public static final String authToken = AppContextHolder.context.getString(R.string.authToken);
    public static final String suggestUrl = AppContextHolder.context.getString(R.string.suggestUrl);
    public static final String ipInfoUrl = AppContextHolder.context.getString(R.string.ipInfoUrl);
    /**
     * cacheDir is final but is assigned in the static block, after the string fields above it are
     * initialized in textual order. HistoryStore builds its file path from this value.
     */
    public static final String cacheDir;

    static {
        cacheDir = AppContextHolder.context.getCacheDir().getPath();

        // This block runs once, during class initialization. If decrypt throws, initialization
        // fails and every later use of AppUtils fails with it.
        EncryptionService decryptor = new EncryptionService();
        secretGamma = decryptor.decrypt(secretGamma);
        secretAlpha = decryptor.decrypt(secretAlpha);
        secretBeta = decryptor.decrypt(secretBeta);
        secretZeta = decryptor.decrypt(secretZeta);
        secretDelta = decryptor.decrypt(secretDelta);
        secretEpsilon = decryptor.decrypt(secretEpsilon);
        secretEta = decryptor.decrypt(secretEta);
        secretTheta = decryptor.decrypt(secretTheta);
    }

    /**
     * Swaps whatever fragment is in the R.id.content container, using an open transition. A commit
     * error, such as committing after the activity has saved its state, is logged instead of
     * crashing.
     */
    public static void replaceFragment(AppCompatActivity activity, Fragment fragment) {
        try {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Each call returns a new FileCache over the same cacheDir path.
     */
    public static FileCache cacheDirectory() {
        return new FileCache(cacheDir);
    }

    /**
     * Returns true at once when AppInfo reports a network. Otherwise it shows a long snackbar
     * whose Settings action opens the Wi-Fi settings, and returns false so callers can stop early.
     */
    public static boolean checkNetwork() {
        if (AppInfo.isNetworkAvailable()) {
            return true;
        }

        AppUtils.snackbarFor(R.string.msgNetConnErr).setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is not
                // an activity.
                view.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }).show();
        return false;
    }

    /**
     * Fills a mobile browser-style template with the device's Android release and
     * "manufacturer/model". DownloadTask sends this string as its User-Agent.
     */
    public static String userAgent() {
        String format = "Mozilla/5.0 (Linux; Android %s; %s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.76 Mobile Safari/537.36";
        return String.format(format, Build.VERSION.RELEASE, Build.MANUFACTURER + "/" + Build.MODEL);
    }

    /**
     * Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". If the charset were rejected, the
     * error is logged and the input is returned unchanged.
     */
    public static String urlEncode(String query) {
        try {
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logError(e);
        }
        return query;
    }

    /**
     * Tests a fixed literal, so the answer is set by the build and is the same on every call.
     * shareText branches on it.
     */
    public static boolean isHomeFlavor() {
        return "mzk.lyrc".contains("home");
    }

    /**
     * The same fixed-literal test as isHomeFlavor.
     */
    public static boolean isStableFlavor() {
        return "mzk.lyrc".contains("stable");
    }

    /**
     * The same fixed-literal test, against different literals.
     */
    public static boolean isMarketFlavor() {
        return "gizmoMarket".contains("jumbo");
    }

    /**
     * Joins the share message, a space, and then either the store URL from MarketLinkBuilder or,
     * when isHomeFlavor is true, the blog string.
     */
    public static String shareText() {
        String text = AppContextHolder.context.getString(R.string.shareMessage) + " ";
        if (!isHomeFlavor()) {
            text += new MarketLinkBuilder(AppContextHolder.context).getStoreUrl();
        } else {
            text += AppContextHolder.context.getString(R.string.blog);
        }
        return text;
    }

    /**
     * Keeps a counter per message in the default SharedPreferences, under "k" plus the resource
     * id, starting at 1. The snackbar shows while the counter is at most occurenceLimit, and each
     * showing stores counter + 1. With a limit of 2 it shows on the first two calls, and the
     * stored 3 then stops it. The dismiss action sets the counter to limit + 1 straight away.
     */
    public static void showInfoOnce(@StringRes int msg, final int occurenceLimit) {
        final String key = "k" + msg;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
        int counter = prefs.getInt(key, 1);

        Logger.info("showInfo " + key + " " + counter);
        if (counter <= occurenceLimit) {
            prefs.edit().putInt(key, counter + 1).apply();
            AppUtils.snackbarFor(msg).setAction(R.string.dontShow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.edit().putInt(key, occurenceLimit + 1).apply();

                }
            }).show();
        }
    }

    public static Snackbar snackbarFor(@StringRes int msg) {
        String message = AppContextHolder.context.getString(msg);
        return makeSnackbar(message);
    }

    /**
     * Anchors a long snackbar to android.R.id.content of ActivityHolder's current activity, so an
     * activity must be current when this is called. The caller decides when to show it.
     */
    public static Snackbar makeSnackbar(String message) {
        Activity activity = ActivityHolder.getCurrent();
        return Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    }

    public static void showToast(@StringRes int msg) {
        String message = AppContextHolder.context.getString(msg);
        showToastMessage(message);
    }

    /**
     * Posting to the main looper lets this be called from any thread.
     */
    public static void showToastMessage(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int colorOf(@ColorRes int id) {
        return ContextCompat.getColor(AppContextHolder.context, id);
    }

    /**
     * Sends the throwable to BuildInfoModule.report first, then logs it as a warning. runSafely
     * guards against this call itself throwing.
     */
    public static void logError(Throwable e) {
        BuildInfoModule.report(e);
        Logger.warning(e);
    }

    /**
     * If one side is null, the other array itself is returned, not a copy; two nulls give an empty
     * array. Otherwise a is copied first and b after it: lengths 2 and 3 give a 5-element array
     * with b starting at index 2.
     */
    public static File[] concatFiles(File[] a, File[] b) {
        if (a == null && b == null)
            return new File[0];

        if (a == null)
            return b;

        if (b == null)
            return a;

        int alen = a.length;
        int blen = b.length;
        File[] c = new File[alen + blen];
        System.arraycopy(a, 0, c, 0, alen);
        System.arraycopy(b, 0, c, alen, blen);

        return c;

    }

    /**
     * Runs the task on the calling thread and swallows any Exception, including one thrown while
     * logging it. Errors still propagate.
     */
    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            try {
                AppUtils.logError(e);
            } catch (Exception ignored) {
                //do nothing
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs later rather
        // than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Clears the app's private storage in two separate try blocks, so a failure in the first still
     * lets the second run. The first step deletes the files, cache, shared_prefs, databases and
     * app_webview folders under the data directory, which is the parent of getFilesDir.
     */
    public static void clearAppData(Context context) {
        try {
            // delete the app's data directories
            String parentFile = context.getFilesDir().getParentFile().getAbsolutePath();
            FileUtil.deleteDir(new File(parentFile + "/files"));
            FileUtil.deleteDir(new File(parentFile + "/cache"));
            FileUtil.deleteDir(new File(parentFile + "/shared_prefs"));
            FileUtil.deleteDir(new File(parentFile + "/databases"));
            FileUtil.deleteDir(new File(parentFile + "/app_webview"));

        } catch (Exception e) {
            Logger.warning(e);
        }

        try {

            // from kitkat
            if (VersionUtil.isAtLeast(Build.VERSION_CODES.KITKAT)) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Logger.info("clearAppData:" + am.clearApplicationUserData());
            } else {
                Runtime.getRuntime().exec("pm clear " + context.getPackageName());
            }

        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    /**
     * "42" gives 42. "abc", "" or null make parseInt throw, which is logged, and defValue is
     * returned.
     */
    public static int parseIntOrDefault(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            Logger.warning(e);
        }
        return defValue;

    }

    public static String buildTag() {
        // Concatenates two literals, giving "gizmoMarketRELEASE".
        return "gizmoMarket" + "release".toUpperCase();
    }
}

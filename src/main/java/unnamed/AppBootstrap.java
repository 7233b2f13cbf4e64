/*
 * Fetches the app's remote init configuration on a background thread and caches it as JSON in
 * default shared preferences under "init". It then reacts on the caller's activity with a
 * forced-update dialog and a one-time message dialog. loadInitModel reads that cache back, and
 * when nothing usable is cached it builds a model from ad unit ids in string resources. sendLogin
 * sends a login model on its own thread and only logs the response. Network work stays off the UI
 * thread, and every dialog is built inside runOnUiThread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import mzk.lyrc.R;

import robust.gcm.library.model.LoginModel;
import robust.general.AppInitModel;
import robust.shared.GeneralUtil;
import robust.shared.StringUtil;

public class AppBootstrap {
    /**
     * Fire-and-forget: no result reaches the caller, and the new thread holds the activity
     * reference until the fetch returns.
     */
    public static void checkInBackground(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshInit(activity);
            }
        }).start();
    }

    public static void sendLogin(final LoginModel model) {
        Logger.info("loginAsync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a new thread, and failures are logged and swallowed, so callers
                    // never learn whether login succeeded.
                    Logger.info("loginAsync: " + ApiClient.instance.login(model));
                } catch (Exception e) {
                    Logger.warning(e);
                }
            }
        }).start();
    }

    /**
     * Returns the cached model when one parses, otherwise a fresh model whose ad fields come from
     * resources, so it never returns null.
     */
    public static AppInitModel loadInitModel(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String resModelStr = preferences.getString("init", "");
            AppInitModel resModel = GeneralUtil.fromJson(resModelStr, AppInitModel.class);
            // A null parse result is turned into an exception so that it and a parse error reach
            // the same resource fallback.
            if (resModel == null) {
                throw new NullPointerException("init resp null");
            }

            return resModel;
        } catch (Exception e) {
            Logger.warning(e);
        }
        // Fall back to the ad ids bundled in the resources
        AppInitModel resModel = new AppInitModel();
        // If a resource lookup throws, fields set before it keep their values and the rest stay at
        // their defaults.
        try {
            resModel.admob = context.getString(R.string.admob);
            resModel.admobBan1 = context.getString(R.string.admobBan1);
            resModel.admobBan2 = context.getString(R.string.admobBan2);
            resModel.admobInt1 = context.getString(R.string.admobInt1);
            resModel.admobInt2 = context.getString(R.string.admobInt2);
            resModel.audiBan1 = context.getString(R.string.audiBan1);
            resModel.audiInt1 = context.getString(R.string.audiInt1);
            resModel.audiInt2 = context.getString(R.string.audiInt2);
        } catch (Exception e) {
            Logger.warning(e);
        }
        return resModel;
    }

    /**
     * The model is saved before the activity check, so a fresh config is cached even when the
     * activity has already finished.
     */
    private static void refreshInit(final Activity activity) {
        try {
            final AppInitModel resModel = ApiClient.instance.fetchAppInit();
            // A failed fetch keeps the cached model.
            if (resModel == null) return;
            saveInitModel(activity, resModel);
            if (activity == null || activity.isFinishing()) return;
            // A forced update and the message dialog can both be queued, and the update dialog is
            // posted first.
            if (resModel.forceToUpdate) showUpdateDialog(activity, resModel.marketUrl);
            showMessage(activity, resModel);
        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    /**
     * The user can hide a message for good with the neutral button, which stores true under the
     * message id as a string, e.g. id 42 under key "42".
     */
    private static void showMessage(final Activity activity, final AppInitModel model) {
        // A zero id or an empty content means there is no message to show.
        if (model.msgId == 0 || StringUtil.isNullOrEmpty(model.msgContent)) return;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("" + model.msgId, false)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(model.msgContent)
                        .setTitle(model.msgTitle)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The positive button opens msgUrl through VersionUtil, and the
                                // dialog itself handles dismissal.
                                VersionUtil.openLink(activity, VersionUtil.parseUri(model.msgUrl));
                            }
                        })
                        .setNegativeButton(R.string.close, null)
                        .setNeutralButton(R.string.dontShow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // commit writes synchronously, here on the UI thread.
                                preferences.edit().putBoolean("" + model.msgId, true).commit();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Overwrites the "init" entry that loadInitModel reads; serialization or write failures are
     * only logged and leave the previous cache in place.
     */
    private static void saveInitModel(Context context, AppInitModel resModel) {
        try {
            String resModelStr = GeneralUtil.toJson(resModel);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putString("init", resModelStr).commit();
        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    /**
     * The dialog is not cancelable and has only a positive button, so the only way out is opening
     * marketUrl, after which the activity finishes.
     */
    private static void showUpdateDialog(final Activity activity, final String marketUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.updateTitle)
                        .setMessage(R.string.updateMessage)
                        .setPositiveButton(R.string.updateBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                                activity.finish();
                            }
                        })
                        .show();
            }
        });
    }
}

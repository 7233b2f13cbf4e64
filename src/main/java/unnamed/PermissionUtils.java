/*
 * Checks and requests two runtime permissions: writing to storage and writing system settings.
 * Storage access is checked against the app context. It is requested through a fragment with
 * request code 114, so that fragment's permission-result callback receives the answer under that
 * code. When the user must grant access in system settings instead, a long snackbar offers a
 * settings action that opens the matching settings screen. If there is no current activity, a
 * toast is shown instead, and it offers no action.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import mzk.lyrc.R;

public final class PermissionUtils {
  public static boolean hasStoragePermission() {
    boolean hasPerm = AppContextHolder.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                      PackageManager.PERMISSION_GRANTED;
    Logger.info("hasPerm: " + hasPerm);
    return hasPerm;
  }

  public static void requestStoragePermission(Fragment fragment) {
    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 114);
  }

  public static void openAppSettings() {
    showPermissionSnackbar(R.string.writePermissionMessage, new Runnable() {
      @Override
      public void run() {
        Context context = AppContextHolder.context;
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + context.getPackageName()))
            .addCategory(Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }
    });
  }

  @MainThread
  public static boolean hasWriteSettingsPermission() {
    boolean hasPerm = true;
    // Before API 23 this permission is granted at install time, so it counts as held.
    if (Build.VERSION.SDK_INT >= 23) {
      hasPerm = android.provider.Settings.System.canWrite(AppContextHolder.context);
    }
    Logger.info("hasPerm: " + hasPerm);
    return hasPerm;
  }

  @SuppressLint("NewApi")
  public static void requestWriteSettingsPermission() {
    showPermissionSnackbar(R.string.writeSettingsPermissionMessage, new Runnable() {
      @Override
      public void run() {
        Context context = AppContextHolder.context;
        context.startActivity(
            new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse("package:" + context.getPackageName())));
      }
    });
  }

  private static void showPermissionSnackbar(@StringRes int messageResId, final Runnable action) {
    if (ActivityHolder.getCurrent() == null) {
      AppUtils.showToast(messageResId);
      return;
    }

    // The snackbar is anchored to the view with id content in the current activity.
    Snackbar.make(ActivityHolder.getCurrent().findViewById(R.id.content), messageResId,
        Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        action.run();
      }
    }).show();
  }
}

/*
 * Debug helpers: these decide whether the app counts as a debug build, open the config screen from
 * a hidden gesture, build the store for received push messages and post work to the main thread.
 * isDebugBuild steers the gesture: debug builds open the config screen directly, while others ask
 * for a password first.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ui.ConfigActivity;

public class DebugSettings {
    /**
     * Null means no override. Once setDebugBuild sets it, it takes precedence over every check in
     * isDebugBuild for the rest of the process.
     */
    private static Boolean debugOverride;

    public static boolean isDebugBuild() {
        if (debugOverride == null) {
            // Without a context the answer is false. Otherwise a package name containing "debug",
            // or the debuggable flag from the manifest, makes it true.
            if (AppContextHolder.context == null) return false;

            if (AppContextHolder.context.getPackageName().contains("debug")) return true;

            return (0 != (AppContextHolder.context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE));
        } else {
            return debugOverride;
        }
    }

    public static void setDebugBuild(boolean val) {
        debugOverride = val;
    }

    public static ListStore<ArrayList<MessageModel>> createPushStore(Context context) {
        // Push messages are kept in pushes.dat in the app's private files directory.
        final String path = context.getFilesDir().getAbsolutePath() + "/pushes.dat";
        return new ListStore<>(path);
    }

    public static void enableAdminTrigger(final View owner) {
        Logger.info("prepareAdminTrigger");
        owner.setClickable(true);
        final Context context = owner.getContext();
        GestureHelper.setDoubleTapListener(owner, new Runnable() {
            public int counter;

            @Override
            public void run() {
                Logger.info("prepareAdminTrigger counter: " + counter);

                // counter lives in the Runnable, so it persists between double taps. The first
                // double tap raises it to 1 and stops; the second raises it to 2, passes the test
                // and resets it. So every second double tap opens the screen.
                if (++counter > 1) {
                    counter = 0;

                    if (!isDebugBuild()) {
                        final EditText input = new EditText(owner.getContext());
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        input.setHint("pass?");
                        new AlertDialog.Builder(owner.getContext())
                                .setTitle("config login")
                                .setView(input)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Wrong input just closes the dialog, with no message.
                                        if (!input.getText().toString().equals("1572")) return;
                                        Intent intent = new Intent(context, ConfigActivity.class);
                                        context.startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        Intent intent = new Intent(context, ConfigActivity.class);
                        context.startActivity(intent);
                    }
                }
            }

        });
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is always queued, even when called on the main thread, so it runs after the
        // current message finishes.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Builds share, email and view intents, and starts a view intent that is guarded against a missing
 * handler. Used together, parseUri and openLink turn an empty URL into a no-op.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import robust.shared.StringUtil;

/**
 * Platform version checks and the intents the app hands to other apps.
 */
public class VersionUtil {
    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static Intent createShareIntent(String subject, String text) {
        // The text/plain type lets any app that accepts shared text appear.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    public static Intent share(String title, String text) {
        // The chooser shows the title as the picker heading and asks every time instead of using a
        // default app.
        return Intent.createChooser(createShareIntent(title, text), title);
    }

    public static Intent email(String subject, String body, String address) {
        // ACTION_SENDTO with a mailto URI limits the choice to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, subject);
    }

    public static Intent openUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * A null uri, or one that no app opens, does nothing.
     */
    public static void openLink(Activity activity, Uri uri) {
        if (uri == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.warning(e);
        }
    }

    public static Uri parseUri(String url) {
        // Null or empty input gives null, which openLink then ignores.
        return StringUtil.isNullOrEmpty(url) ? null : Uri.parse(url);
    }
}

/*
 * Turns incoming Firebase Cloud Messaging data messages into app actions. onMessageReceived logs
 * the message and reads title, message, url, search and type from its data map. It reports the
 * type to analytics, then picks an action by type. Types 0 to 2 build a PendingIntent and pass it
 * to showNotification, type 3 clears the app's data, and any other type does nothing more.
 * showNotification creates the channel and posts each notification under a time-based id.
 */
package robust.dev;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mzk.lyrc.R;

import robust.dev.ui.MainActivity;

import unnamed.AnalyticsDispatcher;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.VersionUtil;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.info("onMessageReceived" +
                "\nnotif:" + remoteMessage.getNotification() +
                "\nto:" + remoteMessage.getTo() +
                "\nmessageId:" + remoteMessage.getMessageId() +
                "\ndata:" + remoteMessage.getData());

        // The second log dereferences the notification part, so it runs only when there is one.
        if (remoteMessage.getNotification() != null)
            Logger.info("onMessageReceived" +
                    " title:" + remoteMessage.getNotification().getTitle() +
                    " body:" + remoteMessage.getNotification().getBody());

        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("message");
        String url = remoteMessage.getData().get("url");
        String search = remoteMessage.getData().get("search");
        // The type is parsed with 0 as the default passed in, and 0 selects the plain open-the-app
        // branch below.
        int type = AppUtils.parseIntOrDefault(remoteMessage.getData().get("type"), 0);

        // The type goes to analytics as a string before any branch runs, e.g. type 2 is tracked as
        // "2", so type 3 and unknown types are tracked too.
        AnalyticsDispatcher.track("pushNotif", type + "");

        if (type == 0) {
            Intent intent = new Intent(getApplication(), MainActivity.class);
            // Extras do not count when PendingIntent matches intents, so each search push (type 2)
            // takes its own request code and keeps its search extra; the others use 0.
            showNotification(title, body, PendingIntent.getActivity(getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (type == 1) {
            // Type 1 opens the pushed url in whatever app handles ACTION_VIEW for it. Intent
            // matching compares the data URI, so different urls still get separate PendingIntents
            // with request code 0.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            showNotification(title, body, PendingIntent.getActivity(getApplication(), 0, intent, 0));

        } else if (type == 2) {
            Intent intent = new Intent(getApplication(), MainActivity.class)
                    .putExtra(Intent.EXTRA_TEXT, search);
            showNotification(title, body, PendingIntent.getActivity(getApplication(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (type == 3) {
            // Type 3 shows no notification and only clears the app data.
            AppUtils.clearAppData(getApplication());
        }
    }

    protected void showNotification(String title, String body, PendingIntent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplication(), "com.general")
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(intent);

        NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a notification posted to a channel that does not exist is not
        // shown, so the channel is created before notify. Creating an existing channel id again is
        // allowed and keeps the user's settings for it.
        if (VersionUtil.isAtLeast(Build.VERSION_CODES.O))
            nm.createNotificationChannel(new NotificationChannel("com.general", "general", NotificationManager.IMPORTANCE_DEFAULT));
        // The id is the current time cut to an int, so notifications posted at different
        // milliseconds do not replace each other.
        nm.notify((int) System.currentTimeMillis(), builder.build());
    }
}

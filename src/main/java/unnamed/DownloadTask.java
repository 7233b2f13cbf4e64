/*
 * Downloads one song file in the background and mirrors its progress in a status-bar notification.
 * onPreExecute posts an indeterminate notification. doInBackground streams the remote file to a
 * path from SongFileRepository and publishes progress, and onProgressUpdate redraws the bar.
 * onPostExecute then shows a toast and a final notification. All of these post under the same
 * notificationId, so each update replaces the previous one for this task instead of adding
 * another.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import mzk.lyrc.R;

import robust.dev.ui.MainActivity;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private final SongDetailResult request;
    private static int counter;
    /**
     * The static counter is pre-incremented once per instance, so tasks get ids 1, 2, 3 and so on,
     * and separate downloads keep separate notifications.
     */
    private final int notificationId = ++counter;
    /**
     * lastPercent starts at 0, so a 0% reading is never published and the first published value is
     * 10.
     */
    private int lastPercent;

    public DownloadTask(SongDetailResult request) {
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        // The notification starts as an indeterminate bar (max 100, value 0) until the first
        // progress arrives.
        String contentText = AppContextHolder.context.getString(R.string.dowloadingSong, request.song.title);
        NotificationCompat.Builder notification = buildNotification()
                .setContentText(contentText).setProgress(100, 0, true);
        postNotification(notification);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            URL url = new URL(request.detailHtml);

            URLConnection c = url.openConnection();
            c.setRequestProperty("User-Agent", AppUtils.userAgent());
            c.setRequestProperty("Referrer", "http://google.com");
            c.connect();

            // The content length comes from the headers of this first connection. It is -1 when
            // the server sends none, which turns off percentages below.
            int fileSize = c.getContentLength();
            InputStream in = new BufferedInputStream(url.openStream());

            // The target path is requested from SongFileRepository by song title.
            String path = SongFileRepository.getInstance().uniqueFilePath(request.song.title);

            OutputStream out = new FileOutputStream(path);

            byte buffer[] = new byte[1024];
            int count;
            int total = 0;

            // Copies in chunks of up to 1024 bytes until read returns -1.
            while ((count = in.read(buffer)) != -1) {
                total += count;
                out.write(buffer, 0, count);

                // Progress is published only when it reaches a new multiple of 10. For example,
                // with a 2000-byte file, 1000 bytes read gives 50 and is published once; 1010
                // bytes gives 50 again and is skipped. An unknown size (-1) publishes none.
                int percentage = fileSize > 0 ? (int) (total * 100L / fileSize) : 0;
                if (lastPercent != percentage) {
                    if (percentage % 10 == 0) {
                        publishProgress(percentage);
                        lastPercent = percentage;
                    }
                }
            }

            in.close();
            out.close();

            // Asks the media scanner to index the finished file. Any exception above is logged and
            // the task reports false instead.
            MediaScannerConnection.scanFile(AppContextHolder.context, new String[]{path}, null, null);
            return true;
        } catch (Exception e) {
            AppUtils.logError(e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... value) {
        // Runs on the UI thread with a value from publishProgress. The text reads, for example,
        // "%50", next to a determinate bar.
        Logger.info("onProgressUpdate:" + request.song.id + " " + value[0]);
        NotificationCompat.Builder notification = buildNotification().setContentText("%" + value[0])
                .setProgress(100, value[0], false);
        postNotification(notification);
    }

    @Override
    protected void onPostExecute(Boolean value) {
        Logger.info("onPostExecute: " + value);
        int msg;
        // A failure is also tracked with the name of the current source preference. Either way,
        // the same message goes to the toast and to the final notification.
        if (!value) {
            msg = R.string.msgGenErr;
            AnalyticsDispatcher.track("downloadError", Preferences.INSTANCE.getSource().name());
        } else {
            msg = R.string.downloadCompleted;
        }
        AppUtils.showToast(msg);

        // setOngoing(false) and the done icon mark the end of the download, and the auto-cancel
        // set in buildNotification removes the notification when it is tapped.
        NotificationCompat.Builder notification = buildNotification().setContentText(AppContextHolder.context.getString(msg))
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download_done);
        postNotification(notification);
    }

    /**
     * Every notification for a task shares the song title, the channel "com.downloader" and a tap
     * intent that opens MainActivity. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent across tasks, updated to the latest intent.
     */
    private NotificationCompat.Builder buildNotification() {
        int requestID = 0;
        Intent intent = MainActivity.createIntent(AppContextHolder.context);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent = PendingIntent.getActivity(AppContextHolder.context, requestID, intent, flag);

        return new NotificationCompat.Builder(AppContextHolder.context, "com.downloader")
                .setContentTitle(request.song.title)
                .setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download).setAutoCancel(true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void postNotification(NotificationCompat.Builder notification) {
        NotificationManager notificationManager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (VersionUtil.isAtLeast(26)) {
            NotificationChannel channel = new NotificationChannel("com.downloader",
                    "downloader", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notification.build());
    }
}

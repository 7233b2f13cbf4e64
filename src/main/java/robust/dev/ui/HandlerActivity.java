/*
 * Handles an incoming intent that carries a file Uri and shows no screen: it acts once in onCreate
 * and finishes. Without storage permission it posts a notification whose tap opens the main
 * activity. With permission it turns the file into a one-song playlist and hands it to the player
 * service.
 */
package robust.dev.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.util.Arrays;

import mzk.lyrc.R;

import robust.dev.misc.PlayerService;
import robust.shared.SongModel;

import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.SongFileRepository;

public class HandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        // Finishing right after handling means no window is left behind.
        finish();
    }

    private void handleIntent() {
        Uri uri = getIntent().getData();
        // An intent without data is ignored.
        if (uri == null) return;
        Logger.info("file:" + getIntent().getData().getPath());
        if (!PermissionUtils.hasStoragePermission()) {

            // FLAG_UPDATE_CURRENT reuses a pending intent with request code 11 and replaces its
            // extras instead of creating a second one.
            PendingIntent intent = PendingIntent.getActivity(this, 11, MainActivity.createIntent(this),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String message = getString(R.string.writePermissionMessage);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(uri.getLastPathSegment())
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(intent)
                    .setSmallIcon(R.drawable.ic_notif)
                    .setAutoCancel(true);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Id 11 makes a repeated notice replace the earlier one rather than stack.
            manager.notify(11, builder.build());
        } else {
            SongModel song = new SongModel();
            // For "/music/Song.mp3" the title and id both become "Song"; every ".mp3" in the name
            // is removed.
            song.title = uri.getLastPathSegment().replace(".mp3", "");
            song.id = song.title;
            song.file = new File(uri.getPath());

            song.duration = SongFileRepository.getInstance().readDuration(song.file.getPath());

            // Index 0 starts playback at the only song in the list.
            startService(PlayerService.createPlaylistIntent(this, Arrays.asList(song), 0));
        }
    }
}

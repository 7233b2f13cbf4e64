/*
 * Robolectric tests that launch HandlerActivity with an audio VIEW intent and check what it does
 * on launch. The open helper fully starts the activity, and each test then reads the next started
 * service intent, or a posted notification, from the shadowed application and system services. A
 * readable audio file leads to a player service intent that carries a one-song list and start
 * index 0. No data starts nothing, and a file URI without storage permission posts notification 11
 * instead of starting the player.
 */
package mzk.lyrc;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import robust.dev.ui.HandlerActivity;
import robust.shared.SongModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HandlerActivityTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void open(Uri uri) {
        // setup() runs create, start and resume, so any work the activity does on launch has
        // finished before the caller asserts on started services or notifications.
        Robolectric.buildActivity(HandlerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mp3")).setup();
    }

    @Test
    public void openingAnMp3PlaysItAsAOneSongList() throws Exception {
        // Storage access is granted first; the second test skips this step and gets a notification
        // instead of playback.
        grantStorage();
        File file = new File(app.getExternalFilesDir(null), "Ada Kaya - Yol.mp3");
        // An empty file is enough, because the duration comes from the shadow metadata registered
        // for the same path on the next line.
        new FileOutputStream(file).close();
        // 185000 ms is registered here and must come back unchanged as the song's duration, which
        // shows that the activity reads the length through MediaMetadataRetriever.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
        open(Uri.fromFile(file));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<SongModel> songs = (List<SongModel>) started.getSerializableExtra("KEY_ITEMS");
        assertEquals(1, songs.size());
        // The expected title is the file name without its ".mp3" ending.
        assertEquals("Ada Kaya - Yol", songs.get(0).title);
        assertEquals(185000, songs.get(0).duration);
        assertEquals(0, started.getIntExtra("KEY_INDEX", -1));
    }

    @Test
    public void withoutPermissionItNotifiesAndWithoutDataItDoesNothing() {
        // With a null data URI no service must be started.
        open(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // No storage permission has been granted in this test, so opening a file path must post
        // notification id 11 and still start no service.
        open(Uri.parse("file:///sdcard/Music/song.mp3"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(11));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}

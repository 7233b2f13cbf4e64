/*
 * Tests the player bar of MainActivity together with PlayerService under Robolectric. play() posts
 * a PagedSongs list on the bus, takes the service intent the app starts in response and builds the
 * service from it. After that, click() and deliver() pass each further started intent to the same
 * service, the way the system would. player() reads the service's private mediaPlayer field for
 * checks on real playback state. Shuffle and repeat live in the Preferences singleton, so play()
 * resets both before each scenario.
 */
package mzk.lyrc;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import robust.dev.misc.PlayerService;
import robust.dev.ui.MainActivity;
import robust.shared.SongModel;
import unnamed.MainThreadBus;
import unnamed.PagedSongs;
import unnamed.PlaybackEvent;
import unnamed.Preferences;
import unnamed.ProgressMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {
    private MainActivity activity;
    /**
     * Built from the first service intent in play(); every later intent goes through this same
     * controller.
     */
    private ServiceController<PlayerService> service;
    /**
     * Each startCommand gets a new id by pre-incrementing this counter.
     */
    private int startId;

    /** Three local songs of 1, 2 and 3 minutes (or of the given length), played from index. */
    private List<SongModel> play(int index, int length) throws Exception {
        // Both flags are reset because the Preferences singleton keeps them between tests, and the
        // expected song orders assume plain order without repeat.
        Preferences.INSTANCE.setShuffle(false);
        Preferences.INSTANCE.setRepeat(false);
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        activity.onWindowFocusChanged(true);
        List<SongModel> songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SongModel song = new SongModel();
            song.title = "song " + i;
            song.file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song" + i + ".mp3");
            // The shadow media info takes a duration and a preparation delay in ms. With length 0,
            // song i lasts 60000 × (i + 1) ms, so song 1 lasts 120000 ms and shows "02:00".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(length > 0 ? length : 60000 * (i + 1), 10));
            songs.add(song);
        }
        // Posting the list on the bus makes the app start the player service; the next line picks
        // up that intent.
        MainThreadBus.post(new PagedSongs(songs, index));
        settle(100);
        service = Robolectric.buildService(PlayerService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        service.startCommand(0, ++startId);
        settle(300);
        return songs;
    }

    /** Hands the service every intent the app started since, as the system would. */
    private void deliver() throws Exception {
        Intent next;
        // Drains every queued service intent, in the order the app started them, into the same
        // service.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(next).startCommand(0, ++startId);
        }
        settle(300);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.titleTv)).getText().toString();
    }

    private ProgressMediaPlayer player() {
        // Reads the field by name through reflection, so renaming mediaPlayer in PlayerService
        // breaks these tests.
        return ReflectionHelpers.getField(service.get(), "mediaPlayer");
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(50);
        deliver();
    }

    @Test
    public void barFollowsPlayPauseNextPreviousAndClose() throws Exception {
        // Starting at index 1 plays "song 1", whose 120000 ms length sets the seek bar maximum.
        List<SongModel> songs = play(1, 0);
        assertEquals("song 1", title());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.currentTv)).getText().toString());
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.durationTv)).getText().toString());
        assertEquals(120000, ((SeekBar) activity.findViewById(R.id.playerSb)).getMax());
        assertTrue(((CheckBox) activity.findViewById(R.id.playChc)).isChecked());

        click(R.id.playChc);
        assertFalse(player().isPlaying());
        assertFalse(((CheckBox) activity.findViewById(R.id.playChc)).isChecked());
        click(R.id.playChc);
        assertTrue(player().isPlaying());

        // From song 1, next goes to 2, next again wraps to 0, and previous wraps back to 2.
        click(R.id.nextIv);
        assertEquals("song 2", title());
        click(R.id.nextIv);
        assertEquals("song 0", title());
        click(R.id.prevIv);
        assertEquals("song 2", title());
        assertEquals(songs.get(2), PlayerService.getCurrentSong());

        // Closing and destroying the service must clear the static playlist and move the player
        // bar below the drawer's height, out of view.
        click(R.id.closeIV);
        service.destroy();
        settle(500);
        assertNull(PlayerService.playlist);
        assertTrue(activity.findViewById(R.id.playerBox).getY() >= activity.drawerLayout.getHeight());
    }

    @Test
    public void endOfSongPlaysTheNextRepeatReplaysAndShuffleStaysInTheList() throws Exception {
        // Index 2 is the last song and each song lasts 1000 ms. With repeat off, the end of song 2
        // wraps to song 0.
        play(2, 1000);
        settle(1500);
        deliver();
        assertEquals("song 0", title());

        // With repeat on, the end of song 0 plays song 0 again.
        click(R.id.repeatChc);
        assertTrue(Preferences.INSTANCE.isRepeat());
        settle(1500);
        deliver();
        assertEquals("song 0", title());

        // Turning shuffle on turns repeat off, and shuffled next steps still pick only from the
        // three listed songs.
        click(R.id.shuffleChc);
        assertTrue(Preferences.INSTANCE.isShuffle());
        assertFalse(Preferences.INSTANCE.isRepeat());
        for (int i = 0; i < 4; i++) {
            click(R.id.nextIv);
            assertTrue(title().matches("song [012]"));
        }
    }

    @Test
    public void seekBarDragSeeksAndPositionUpdatesMoveTheBar() throws Exception {
        play(2, 0);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.playerSb);
        // With fromUser true, the change seeks the player to 90000 ms, which is 1 min 30 s.
        activity.onProgressChanged(bar, 90000, true);
        settle(100);
        assertTrue(player().getCurrentPosition() >= 90000);

        // After 600 ms the position updates have moved the bar to at least 90000 and the time
        // label to "01:3x".
        settle(600);
        assertTrue(bar.getProgress() >= 90000);
        assertTrue(((TextView) activity.findViewById(R.id.currentTv)).getText().toString().startsWith("01:3"));

        // java.util.Timer threads are named "Timer-" by default. After a start on an already
        // playing player followed by a pause, one fewer such thread may be alive, so the second
        // start leaves no extra timer running.
        int timers = timerThreads();
        player().start();
        player().pause();
        settle(300);
        assertEquals("a second start leaves no timer running after the pause", timers - 1, timerThreads());
    }

    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) count++;
        }
        return count;
    }

    @Test
    public void notificationButtonsSendTheirActions() throws Exception {
        play(0, 0);
        // The last foreground notification's RemoteViews are inflated into a real view tree so its
        // buttons can be clicked.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        Context app = RuntimeEnvironment.getApplication();
        View views = notification.contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.stop, R.id.prev, R.id.pause, R.id.next};
        PlaybackEvent[] events = {PlaybackEvent.STOP, PlaybackEvent.PREV, PlaybackEvent.PAUSE, PlaybackEvent.NEXT};
        // The button and event arrays line up by index; each click must start a service intent
        // carrying the matching event.
        for (int i = 0; i < buttons.length; i++) {
            views.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(events[i], sent.getSerializableExtra("EXTRA_ACTION"));
        }
    }

    @Test
    public void losingAudioFocusPausesAndGainingResumes() throws Exception {
        play(0, 0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a gain resumes, with no service round trip needed.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().isPlaying());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().isPlaying());

        // After a user pause, a transient loss followed by a gain must keep the player paused; the
        // second click resumes before the next step.
        click(R.id.playChc);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse("a regain keeps the user's pause", player().isPlaying());
        click(R.id.playChc);

        // A permanent loss goes through a service intent, hence deliver(); afterwards the player
        // is stopped and the play box is unchecked.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        deliver();
        assertFalse(player().isPlaying());
        assertFalse(((CheckBox) activity.findViewById(R.id.playChc)).isChecked());
    }
}

/*
 * Tests the media button and headset receivers by feeding them intents directly. They also check
 * the headset receiver that PlayerService registers. Each receiver's effect is read as the
 * PlaybackEvent in EXTRA_ACTION of the next service intent the app started. sent() consumes one
 * queued intent per call, so tests that call it several times read successive commands.
 */
package mzk.lyrc;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import robust.dev.CustomMediaButtonReceiver;
import robust.dev.misc.HeadSetPlugReceiver;
import robust.dev.misc.PlayerService;
import unnamed.PlaybackEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaKeysTest extends AppTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * Sends a key-down event for the given code through the receiver and returns the event it
     * started right away, or null if it started none.
     */
    private PlaybackEvent press(int keyCode) throws Exception {
        new CustomMediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        return sent();
    }

    /**
     * Takes the next started service intent off the shadow queue, so each call moves on; it
     * returns null once the queue is empty.
     */
    private PlaybackEvent sent() {
        Intent intent = app.getNextStartedService();
        return intent == null ? null : (PlaybackEvent) intent.getSerializableExtra("EXTRA_ACTION");
    }

    @Test
    public void mediaKeysMapToPlayerActions() throws Exception {
        assertEquals(PlaybackEvent.NEXT, press(KeyEvent.KEYCODE_MEDIA_NEXT));
        assertEquals(PlaybackEvent.PREV, press(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        assertEquals(PlaybackEvent.STOP, press(KeyEvent.KEYCODE_MEDIA_STOP));
        // Play, pause and play-pause keys all map to the same PAUSE event.
        assertEquals(PlaybackEvent.PAUSE, press(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals(PlaybackEvent.PAUSE, press(KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertEquals(PlaybackEvent.PAUSE, press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    }

    @Test
    public void headsetHookPausesOnOnePressAndSkipsOnTwo() throws Exception {
        // A single hook press starts nothing at once; only after the 600 ms wait does it turn into
        // PAUSE.
        assertNull(press(KeyEvent.KEYCODE_HEADSETHOOK));
        settle(600);
        assertEquals(PlaybackEvent.PAUSE, sent());

        // Two presses within that wait become one NEXT and nothing else, as the final null check
        // shows.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        settle(600);
        assertEquals(PlaybackEvent.NEXT, sent());
        assertNull(sent());
    }

    @Test
    public void playerServiceRegistersTheHeadsetReceiverWhichPausesOnUnplugOnly() throws Exception {
        // Only create() is needed, because the headset receiver is found among the receivers
        // registered by then.
        Robolectric.buildService(PlayerService.class).create();
        BroadcastReceiver headset = null;
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_HEADSET_PLUG)) headset = wrapper.getBroadcastReceiver();
        }
        assertTrue(headset instanceof HeadSetPlugReceiver);

        // State 0 before any plug-in event sends nothing, and plugging in (state 1) sends nothing;
        // only an unplug after a plug-in sends PAUSE_HEAD_SET.
        headset.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertNull(sent());
        headset.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertNull(sent());
        headset.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals(PlaybackEvent.PAUSE_HEAD_SET, sent());
    }
}

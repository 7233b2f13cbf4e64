/*
 * Routes hardware media-button broadcasts to PlayerService. onReceive keeps only
 * ACTION_MEDIA_BUTTON intents that carry a key-down KeyEvent. It maps each media key to a
 * PlaybackEvent and starts the service with an action intent for that event. The headset hook key
 * is counted across broadcasts in a static field and resolved after a 500 ms delay, so one press
 * and several quick presses send different events.
 */
package robust.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import robust.dev.misc.PlayerService;

import unnamed.Logger;
import unnamed.PlaybackEvent;

public class CustomMediaButtonReceiver extends BroadcastReceiver {

    /**
     * Static because each broadcast may reach a new receiver instance. It counts headset-hook
     * presses until the delayed runnable resets it to 0.
     */
    private static int clickCount;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) return;

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) return;

        int action = event.getAction();
        // Each press sends a down event and an up event, so keeping only down counts one press
        // once.
        if (action != KeyEvent.ACTION_DOWN) return;

        Logger.info("onReceive" +
                " keyCode: " + event.getKeyCode() +
                " action: " + event.getAction());

        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
            Logger.info("keyCode: KEYCODE_MEDIA_NEXT");
            // ContextCompat.startForegroundService starts a foreground service on Android 8.0 and
            // later and falls back to startService before that.
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.NEXT));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            Logger.info("keyCode: KEYCODE_MEDIA_PREVIOUS");
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.PREV));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
            Logger.info("keyCode: KEYCODE_MEDIA_STOP");
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.STOP));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
            Logger.info("keyCode: KEYCODE_MEDIA_PLAY");
            // The play, pause and play-pause keys all send the same PAUSE event.
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.PAUSE));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            Logger.info("keyCode: KEYCODE_MEDIA_PAUSE");
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.PAUSE));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            Logger.info("keyCode: KEYCODE_MEDIA_PLAY_PAUSE");
            ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, PlaybackEvent.PAUSE));

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
            Logger.info("keyCode: KEYCODE_HEADSETHOOK");

                // a single click toggles playback, more clicks within the delay skip to the next track
                clickCount++;
                Runnable clickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("clickCount:" + clickCount);
                        // Example: two presses within 500 ms leave clickCount at 2, so NEXT is
                        // sent, while a single press leaves 1 and sends PAUSE.
                        PlaybackEvent playbackEvent = clickCount == 1 ? PlaybackEvent.PAUSE : PlaybackEvent.NEXT;
                        ContextCompat.startForegroundService(context, PlayerService.createActionIntent(context, playbackEvent));
                        clickCount = 0;
                    }
                };

                // Only the first press schedules the runnable. Later presses inside the 500 ms
                // window only raise the count it reads.
                if (clickCount == 1) {
                    new Handler().postDelayed(clickRunnable, 500);
                }
            }
        }
}

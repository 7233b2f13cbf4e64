/*
 * Pauses playback through PlayerService when a headset goes from plugged (state 1) to unplugged
 * (state 0). The receiver instance keeps the last state, and PlayerService registers it.
 */
package robust.dev.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;
import unnamed.PlaybackEvent;

public class HeadSetPlugReceiver extends BroadcastReceiver
{
    private int lastState = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as 1 and lastState starts at 0, so the first broadcast never
        // triggers a pause.
        int state = intent.getIntExtra("state", 1);
        Logger.info("action:" + intent.getAction() + " prev:" + lastState + " current:" + state);
        if (!(intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)))
            return;

        if (lastState == 1 && state == 0)
        {
            context.startService(PlayerService.createActionIntent(context,PlaybackEvent.PAUSE_HEAD_SET));
        }
        lastState = state;
    }
}

/*
 * Exercises screens and custom views outside the main flows: the FakeActivity search screen and
 * its bus subscription, a hidden way into ConfigActivity through double taps and a password,
 * ConfigActivity's actions, ClearableEditText and TouchAwareRelativeLayout. Most tests first start
 * MainActivity through startMain so app setup has run, then build the screen under test with
 * Robolectric and use settle to let posted work finish. doubleTap sends a fixed series of touch
 * events at set offsets, and findEditText digs the first EditText out of a dialog's view tree so
 * the password can be typed.
 */
package mzk.lyrc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import robust.dev.misc.ClearableEditText;
import robust.dev.ui.FakeActivity;
import robust.dev.ui.LyricsActivity;
import robust.dev.ui.MainActivity;
import robust.gcm.library.ext.TouchAwareRelativeLayout;
import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ui.ConfigActivity;
import robust.shared.SongModel;
import unnamed.AdTrap;
import unnamed.DebugSettings;
import unnamed.MainThreadBus;
import unnamed.Rater;
import unnamed.SongsResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /**
     * All four events share downTime t and the point (10, 10). Each event's action comes from its
     * offset from t: an offset divisible by 80 gives ACTION_DOWN, any other gives ACTION_UP. The
     * final 400 ms settle lets any pending tap handling run.
     */
    private static void doubleTap(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 40, t + 120, t + 160}) {
            int action = (at - t) % 80 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(t, at, action, 10, 10, 0));
        }
        settle(400);
    }

    @Test
    public void fakeScreenShowsItsTextsToastsAndFillsFromTheBus() throws Exception {
        startMain(new Intent(Intent.ACTION_MAIN));
        // setup moves the activity through create, start and resume, so its views and any bus
        // registration are in place before the checks.
        ActivityController<FakeActivity> controller = Robolectric.buildActivity(FakeActivity.class).setup();
        FakeActivity activity = controller.get();
        assertEquals("Gizmo Lyrics Finder", activity.getTitle().toString());
        assertEquals("Search", ((Button) activity.findViewById(R.id.search)).getText().toString());
        assertEquals("Type song/singer here!", ((EditText) activity.findViewById(R.id.text)).getHint().toString());

        // With no results yet, clicking search only shows the loading toast.
        activity.findViewById(R.id.search).performClick();
        assertEquals(activity.getString(R.string.loading), ShadowToast.getTextOfLatestToast());

        SongModel song = new SongModel();
        song.title = "Ada Kaya - Yol";
        // A SongsResult posted on the bus fills the list. Rows are numbered from 1, so the second
        // row reads "2. Ada Kaya - Yol".
        MainThreadBus.post(new SongsResult(new ArrayList<>(Arrays.asList(song, song)), null));
        settle(200);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle);
        assertEquals(2, list.getChildCount());
        assertTrue(Texts.shown(list.getChildAt(1), "2. Ada Kaya - Yol"));

        // After destroy, a new post must not reach the screen, so the adapter the test kept still
        // holds two songs, not one.
        controller.pause().stop().destroy();
        MainThreadBus.post(new SongsResult(new ArrayList<>(Arrays.asList(song)), null));
        settle(200);
        assertEquals("a closed screen leaves the bus", 2, list.getAdapter().getItemCount());
    }

    @Test
    public void twoDoubleTapsOnTheInfoTextOpenConfigBehindItsPassword() throws Exception {
        // With debug off, one double tap opens no AlertDialog; a second double tap opens the
        // password prompt.
        DebugSettings.setDebugBuild(false);
        MainActivity main = startMain(new Intent(Intent.ACTION_MAIN));
        View info = main.findViewById(R.id.innerText);
        doubleTap(info);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        doubleTap(info);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = findEditText(login.getWindow().getDecorView());
        // A wrong password starts no activity. Two double taps are needed again to get a fresh
        // prompt.
        password.setText("0000");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertNull(shadowOf(main).getNextStartedActivity());

        doubleTap(info);
        doubleTap(info);
        login = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(login.getWindow().getDecorView()).setText("1572");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals(ConfigActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void configShowsInfoSetsTogglesAndRunsItsActions() throws Exception {
        startMain(new Intent(Intent.ACTION_MAIN));
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        TextView info = (TextView) config.findViewById(R.id.info);
        // The info text lists the version name, the package name and the stored init data.
        assertTrue(info.getText().toString().contains("versionName: 1.15"));
        assertTrue(info.getText().toString().contains("packageName: mzk.lyrc"));
        assertTrue(info.getText().toString().contains("init data: {"));

        // The debug button toggles the flag, so the new value is compared with the one read before
        // the click. The ads and rater buttons turn on the forced flags of AdTrap and Rater.
        boolean debug = DebugSettings.isDebugBuild();
        config.findViewById(R.id.debug).performClick();
        assertEquals(!debug, DebugSettings.isDebugBuild());
        config.findViewById(R.id.ads).performClick();
        assertTrue(AdTrap.isForced());
        config.findViewById(R.id.rater).performClick();
        assertTrue(Rater.isForced());

        // share starts a chooser. The Intent inside it as EXTRA_INTENT carries the info text as
        // EXTRA_TEXT.
        config.share(info);
        assertEquals(info.getText().toString(),
                shadowOf(config).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // init fetches the init data and stores it in the default shared preferences under "init";
        // the banner key is expected to be inside it.
        config.init(info);
        settle(1500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(config).getString("init", "").contains("admob-banner-1"));

        // The property is set only around the location call and cleared in finally. The call is
        // expected to finish the config screen and open LyricsActivity.
        System.setProperty("localserver.iptable", "0.0.0.0/0,success,Canada,Toronto,America/Toronto;::/0,success,Canada,Toronto,America/Toronto");
        try {
            config.location(info);
            settle(1500);
        } finally {
            System.clearProperty("localserver.iptable");
        }
        assertTrue(config.isFinishing());
        assertEquals(LyricsActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());

        // pushes.dat is written as a serialized list of MessageModel before a new ConfigActivity
        // is built, so the fresh screen reads it. pushes prints them newest first with their list
        // index, so "second" is shown as 1 above "first" as 0, each one as JSON.
        ArrayList<MessageModel> pushes = new ArrayList<>();
        for (String title : new String[]{"first", "second"}) {
            MessageModel push = new MessageModel();
            push.title = title;
            pushes.add(push);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(config.getFilesDir().getAbsolutePath() + "/pushes.dat"))) {
            out.writeObject(pushes);
        }
        config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        info = (TextView) config.findViewById(R.id.info);
        config.pushes(info);
        settle(500);
        assertEquals("1. {\"title\":\"second\"}\n0. {\"title\":\"first\"}\n", info.getText().toString());

        // appSettings opens the system settings page for the app through a package: data URI.
        config.appSettings(info);
        assertEquals("package:mzk.lyrc", shadowOf(config).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearableEditTextShowsItsButtonWhileThereIsText() {
        // The clear button is hidden while the field is empty, shown once there is text, and a
        // click both clears the text and hides the button again.
        ClearableEditText field = new ClearableEditText(RuntimeEnvironment.getApplication());
        assertEquals(View.INVISIBLE, field.getClearButton().getVisibility());
        field.getEditText().setText("yol");
        assertEquals(View.VISIBLE, field.getClearButton().getVisibility());
        field.getClearButton().performClick();
        assertEquals("", field.getEditText().getText().toString());
        assertEquals(View.INVISIBLE, field.getClearButton().getVisibility());
    }

    @Test
    public void touchAwareLayoutClicksOnATapButNotOnADrag() {
        TouchAwareRelativeLayout box = new TouchAwareRelativeLayout(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // The movement limit scales with screen density. At density 1 the limit is 20 px, so the
        // first gesture moves 10 px and still counts as a tap, while the second moves 40 px and
        // counts as a drag with no click.
        float slop = box.getResources().getDisplayMetrics().density * 20;
        box.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        box.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + slop / 2, 10, 0));
        box.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + slop / 2, 10, 0));
        assertEquals(1, clicks[0]);

        box.onInterceptTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        box.onInterceptTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 10, 10 + slop * 2, 0));
        box.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10 + slop * 2, 0));
        assertEquals(1, clicks[0]);
    }
}

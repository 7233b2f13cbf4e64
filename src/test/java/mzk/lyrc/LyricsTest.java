/*
 * Tests LyricsActivity's search and lyrics flow against the local test server. The search helper
 * types a query, taps search and waits long enough for the round trip. Tests then check the result
 * list, toasts, the lyrics dialog and the share intent. The activity controller is kept in a field
 * so the @After method can shut the screen down after each test.
 */
package mzk.lyrc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import robust.dev.ui.LyricsActivity;
import robust.shared.SongModel;
import unnamed.MainThreadBus;
import unnamed.SongSearchClient;
import unnamed.SongsResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LyricsTest extends AppTest {
    private ActivityController<LyricsActivity> controller;
    private LyricsActivity activity;

    @After
    public void closeScreen() {
        // Pausing, stopping and destroying after each test ends the screen, so it stops receiving
        // results while other tests run.
        controller.pause().stop().destroy();
    }

    private void search(String query) throws Exception {
        ((EditText) activity.findViewById(R.id.text)).setText(query);
        activity.findViewById(R.id.search).performClick();
        // 2000 ms covers the request to the test server and the delivery of its results.
        settle(2000);
    }

    @Test
    public void searchListsSongsAndATapShowsTheLyricsToShare() throws Exception {
        // Four rows are expected for the query below, as answered by the test server.
        controller = Robolectric.buildActivity(LyricsActivity.class).setup();
        activity = controller.get();
        search("sessiz gece");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle);
        assertEquals(4, list.getAdapter().getItemCount());

        // Tapping a row shows the loading toast at once. An empty SongsResult posted while the
        // detail loads must not prevent the lyrics dialog from appearing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(activity.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        MainThreadBus.post(new SongsResult(new ArrayList<SongModel>(), null));
        settle(2000);
        AlertDialog dialog = Texts.dialogWith("Ada Kaya - Sessiz Gece");
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Sessiz Gece, Sessiz Gece"));
        assertTrue(!message.getText().toString().contains("ad"));

        // The positive button shares the dialog's message text unchanged as an ACTION_SEND.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        search("Mavi Deniz & Yagmur");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyQueryNoMatchAndFailureAreTold() throws Exception {
        controller = Robolectric.buildActivity(LyricsActivity.class).setup();
        activity = controller.recreate().get();
        settle(100);
        // A query of only a space is treated as empty, so the error is set on the text field.
        search(" ");
        assertEquals(activity.getString(R.string.searchTextEmpty), ((EditText) activity.findViewById(R.id.text)).getError().toString());

        search("no such song");
        assertEquals(activity.getString(R.string.searchResultEmpty), ShadowToast.getTextOfLatestToast());
        assertEquals("the closed screen no longer hears results", 1, ShadowToast.shownToastCount());

        // Loading details for an id that has no lyrics must end in the generic error toast.
        SongSearchClient.instance.loadDetailAsync("no-lyrics-id");
        settle(2000);
        assertEquals(activity.getString(R.string.msgGenErr), ShadowToast.getTextOfLatestToast());

        // Making the search path fail also yields the generic error toast. The finally block
        // clears the override even if the search throws.
        System.setProperty("localserver.down", "/listele.asp");
        try {
            search("yol");
        } finally {
            System.clearProperty("localserver.down");
        }
        assertEquals(activity.getString(R.string.msgGenErr), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the search screen of MainActivity end to end under Robolectric: choosing a source,
 * suggestions, history, results from each source, error messages, downloads, previews and shared
 * text or links. open starts MainActivity with a given Intent and keeps its search field, and
 * search types a query, clicks search and waits. results, info, tapRow and tapMenu read or act on
 * the result list, each followed by a settle long enough for the work to end. Preferences.INSTANCE
 * is shared across tests, so the @Before method puts the source back to PEGGO before every test.
 */
package mzk.lyrc;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import robust.dev.misc.PlayerService;
import robust.dev.ui.MainActivity;
import robust.dev.ui.SearchFragment;
import robust.shared.SongModel;
import unnamed.Preferences;
import unnamed.SearchHistory;
import unnamed.SongFileRepository;
import unnamed.SongListAdapter;
import unnamed.SourceType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {
    private MainActivity activity;
    private AutoCompleteTextView text;

    /**
     * Without this reset, a source set by one test, such as MP3PN, would carry over into the next
     * test.
     */
    @Before
    public void useTheFirstSource() {
        // Preferences keeps the first test's store for the whole run.
        Preferences.INSTANCE.setSource(SourceType.PEGGO);
    }

    private void open(Intent intent) throws Exception {
        activity = startMain(intent);
        text = (AutoCompleteTextView) activity.findViewById(R.id.text);
    }

    /**
     * The short settle after setText lets the text-change handling run before the click. The
     * longer one covers the search request.
     */
    private void search(String query) throws Exception {
        text.setText(query);
        settle(200);
        activity.findViewById(R.id.search).performClick();
        settle(1500);
    }

    private SongListAdapter results() {
        return (SongListAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    private String info() {
        return ((TextView) activity.findViewById(R.id.innerText)).getText().toString();
    }

    /**
     * A row click starts a download, and the 2.5 s settle covers it.
     */
    private void tapRow(int position) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(2500);
    }

    /**
     * Opens the row's overflow popup through its menu view, then calls the popup's listener
     * directly with the chosen item, just as a real menu click would.
     */
    private void tapMenu(int position, int itemId) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle(2500);
    }

    @Test
    public void sourceButtonsStoreTheSourceAndTheScreenChecksItAgain() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // Each radio button stores its source at once. After leaving and returning, the screen
        // must check source3Rb from the stored value rather than the default source1Rb.
        activity.findViewById(R.id.source2Rb).performClick();
        assertEquals(SourceType.SOUND_CLOUD, Preferences.INSTANCE.getSource());
        activity.findViewById(R.id.source3Rb).performClick();
        assertEquals(SourceType.MP3PN, Preferences.INSTANCE.getSource());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnPopular));
        settle(500);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnSearch));
        settle(500);
        assertTrue(((RadioButton) activity.findViewById(R.id.source3Rb)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.source1Rb)).isChecked());
    }

    @Test
    public void threeTypedCharactersFetchSuggestions() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // Two characters fetch nothing, so the field has no adapter yet. "deniz" brings back
        // suggestions, and every one of them contains the typed text.
        text.setText("de");
        settle(800);
        assertNull(text.getAdapter());

        text.setText("deniz");
        settle(1500);
        assertTrue(text.getAdapter().getCount() > 0);
        for (int i = 0; i < text.getAdapter().getCount(); i++) {
            assertTrue(text.getAdapter().getItem(i).toString().contains("deniz"));
        }
    }

    @Test
    public void searchesGoToHistoryWhichTheEmptyFieldShows() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // Queries are trimmed and lowercased before they are stored, so "  Sessiz GECE " is kept
        // as "sessiz gece", and the newest query comes first.
        search("  Sessiz GECE ");
        search("yagmur");
        assertEquals("yagmur", SearchHistory.getInstance().getAll().get(0));
        assertEquals("sessiz gece", SearchHistory.getInstance().getAll().get(1));

        // An empty field pops up the history, two typed characters hide it, and the clear button
        // empties the field so the history shows again.
        text.setText("");
        settle(300);
        assertTrue(text.isPopupShowing());
        assertEquals("yagmur", text.getAdapter().getItem(0));

        text.setText("ab");
        settle(300);
        assertFalse(text.isPopupShowing());
        activity.findViewById(R.id.clear).performClick();
        settle(300);
        assertTrue(text.isPopupShowing());
    }

    @Test
    public void eachSourceFindsTheSongsOfTheQuery() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // Every SourceType is tried in turn with the same query. Each must return 8 songs whose
        // titles contain "deniz" when lowercased, and the source name labels any failing
        // assertion.
        for (SourceType source : SourceType.values()) {
            Preferences.INSTANCE.setSource(source);
            search("deniz");
            assertEquals(source.name(), 8, results().getItemCount());
            for (SongModel song : results().songs) {
                assertTrue(source.name(), song.title.toLowerCase().contains("deniz"));
            }
        }
    }

    @Test
    public void searchShowsTheFieldErrorAndTheEmptyFailedAndOfflineMessages() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // A blank query sets an error on the field instead of searching. A query with no matches
        // shows the empty-result message in the info text.
        search("   ");
        assertEquals(activity.getString(R.string.searchTextEmpty), text.getError().toString());

        search("no such song");
        assertEquals(activity.getString(R.string.searchResultEmpty), info());

        // Setting the property named for the source path makes the search show the general error.
        // It is cleared in finally so the offline check below is the only failure left.
        System.setProperty("localserver.down", "/peggo");
        try {
            search("deniz");
        } finally {
            System.clearProperty("localserver.down");
        }
        assertEquals(activity.getString(R.string.msgGenErr), info());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network stays off for the rest of this test, so the offline case runs last.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search("deniz");
        assertEquals(activity.getString(R.string.msgNetConnErr), info());
    }

    @Test
    public void downloadSavesTheMp3AndASecondOneGetsASuffix() throws Exception {
        // Storage permission is granted before the screen opens, so the first tap downloads at
        // once instead of asking.
        grantStorage();
        open(new Intent(Intent.ACTION_MAIN));
        search("sessiz gece");
        String title = results().songs.get(0).title;

        tapRow(0);
        // The file is named after the song title. Downloading the same song again adds "-1" and
        // gives a file of the same length, so "T.mp3" is followed by "T-1.mp3".
        File first = new File(SongFileRepository.musicDir, title + ".mp3");
        assertTrue(first.length() > 0);
        assertEquals(activity.getString(R.string.downloadCompleted), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());

        tapMenu(0, R.id.mnDownload);
        assertEquals(first.length(), new File(SongFileRepository.musicDir, title + "-1.mp3").length());
    }

    @Test
    public void downloadWithoutPermissionAsksAndAGrantReplaysTheTap() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        search("bir daha");
        String title = results().songs.get(0).title;
        tapRow(0);
        // Without permission the tap only requests WRITE_EXTERNAL_STORAGE and writes no file.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(SongFileRepository.musicDir, title + ".mp3").exists());

        grantStorage();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The grant is delivered straight to the SearchFragment in R.id.content, and the tap it
        // held back is expected to run and save the file.
        fragment.onRequestPermissionsResult(114, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle(2500);
        assertTrue(new File(SongFileRepository.musicDir, title + ".mp3").exists());
    }

    @Test
    public void previewStreamsTheResolvedUrlAndTheBarShowsTheSong() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        activity.onWindowFocusChanged(true);
        search("yol");
        SongModel song = results().songs.get(1);
        // A MediaInfo is registered for the URL the preview is expected to stream, built from the
        // song id. Its duration is 200000 ms and its preparation delay is 100 ms, so
        // ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8731/mp3/" + song.id + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(200000, 100));

        tapMenu(1, R.id.mnPreview);
        // The preview starts PlayerService with KEY_INDEX set to the tapped row, 1. The bar shows
        // the loading text until the service actually runs.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, started.getIntExtra("KEY_INDEX", -1));
        assertTrue(((TextView) activity.findViewById(R.id.titleTv)).getText().toString()
                .endsWith(activity.getString(R.string.loading)));
        // Robolectric does not run started services by itself, so the service is built with the
        // captured Intent and given a start command by hand.
        Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
        settle(2000);

        assertTrue(PlayerService.getCurrentSong().isPreview);
        assertEquals(song.title, ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(song.getFormattedDuration(), ((TextView) activity.findViewById(R.id.durationTv)).getText().toString());
        // A preview plays the song but must not save a file.
        assertFalse(new File(SongFileRepository.musicDir, song.title + ".mp3").exists());
    }

    @Test
    public void sharedYoutubeLinkDownloadsThroughPeggoAndSearchesTheTitle() throws Exception {
        grantStorage();
        // Although the source is MP3PN, a shared link downloads through Peggo. The file name drops
        // the last " - " part of the subject, so "Mavi Deniz - Yagmur - Some Channel" becomes
        // "Mavi Deniz - Yagmur". That name is also searched and returns one result.
        Preferences.INSTANCE.setSource(SourceType.MP3PN);
        open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=gm000000001")
                .putExtra(Intent.EXTRA_SUBJECT, "Mavi Deniz - Yagmur - Some Channel"));
        settle(2500);

        assertTrue(new File(SongFileRepository.musicDir, "Mavi Deniz - Yagmur.mp3").length() > 0);
        assertEquals("Mavi Deniz - Yagmur", text.getText().toString());
        assertEquals(1, results().getItemCount());
    }

    @Test
    public void sharedLinkWithMoreParametersOrOneQuoteStillDownloads() throws Exception {
        grantStorage();
        // An extra &t=10 parameter in the link still lets the download run under the
        // subject-derived name.
        open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=gm000000019&t=10")
                .putExtra(Intent.EXTRA_SUBJECT, "Silver Bay - Yol - Some Channel"));
        settle(2500);
        assertTrue(new File(SongFileRepository.musicDir, "Silver Bay - Yol.mp3").length() > 0);

        // A short link whose subject has an unmatched quote falls back to the name "youtube-"
        // followed by the video id.
        open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://youtu.be/gm000000041")
                .putExtra(Intent.EXTRA_SUBJECT, "Watch \"Red Lanterns - Yol on YouTube"));
        settle(2500);
        assertTrue(new File(SongFileRepository.musicDir, "youtube-gm000000041.mp3").length() > 0);
    }

    @Test
    public void sharedWordsOpenTheSearchScreenAndRunIt() throws Exception {
        // Shared text without a link fills the search field and runs the search.
        open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "sessiz gece"));
        settle(2000);
        text = (AutoCompleteTextView) activity.findViewById(R.id.text);
        assertEquals("sessiz gece", text.getText().toString());
        assertTrue(results().getItemCount() > 0);
    }
}

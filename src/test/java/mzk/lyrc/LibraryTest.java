/*
 * Tests for the library screen of MainActivity, using real files on the shadowed external storage.
 * openLibrary creates three dated mp3 files across the music and downloads folders, opens the
 * library from the navigation menu and stores the activity. The other helpers read that activity's
 * RecyclerView, adapter and panel text, so openLibrary must run first. Playback state is driven by
 * posting PlaybackMessage events on MainThreadBus. Every test except the permission one grants
 * storage before opening the library.
 */
package mzk.lyrc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import robust.dev.ui.LibraryFragment;
import robust.dev.ui.MainActivity;
import robust.shared.SongModel;
import unnamed.MainThreadBus;
import unnamed.PlaybackEvent;
import unnamed.PlaybackMessage;
import unnamed.SongFileRepository;
import unnamed.SongListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTest {
    /**
     * Set by openLibrary; list(), titles(), panelText() and rowMenu() all read through it.
     */
    private MainActivity activity;

    /**
     * Writes the three characters I, D, 3 so the file is not empty, and backdates its modification
     * time by age ms, so a smaller age means a newer song. The 61000 ms duration registered for
     * its path shows in a row as "01:01", which is one minute and one second.
     */
    private File song(File dir, String title, long age) throws Exception {
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'I', 'D', '3'});
        }
        file.setLastModified(System.currentTimeMillis() - age);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        return file;
    }

    private List<File> openLibrary() throws Exception {
        List<File> files = new ArrayList<>();
        // The ages 30000, 20000 and 10000 ms give the newest-first order C new, B mid, A old.
        files.add(song(new File(SongFileRepository.musicDir), "A old", 30000));
        // B mid goes into the Downloads folder beside the music folder, so the listing must
        // combine both folders.
        files.add(song(new File(new File(SongFileRepository.musicDir).getParentFile(), Environment.DIRECTORY_DOWNLOADS), "B mid", 20000));
        files.add(song(new File(SongFileRepository.musicDir), "C new", 10000));
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        // Selects the library menu item directly instead of clicking the drawer; the 1500 ms wait
        // lets the file scan and list binding finish.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnLibrary));
        settle(1500);
        return files;
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads filteredSongs, the list after the search filter, which can be shorter than the
        // adapter's full songs list.
        for (SongModel song : ((SongListAdapter) list().getAdapter()).filteredSongs) titles.add(song.title);
        return titles;
    }

    private String panelText() {
        return ((TextView) activity.findViewById(R.id.frgText)).getText().toString();
    }

    /**
     * Opens the row's overflow menu, takes the popup just shown and invokes its click listener
     * with the chosen item. The 300 ms wait lets the action's effects land.
     */
    private void rowMenu(int position, int itemId) throws Exception {
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle(300);
    }

    @Test
    public void songsListNewestFirstFilterAndATapPlaysTheFilteredList() throws Exception {
        grantStorage();
        openLibrary();
        assertEquals("[C new, B mid, A old]", titles().toString());
        assertEquals("01:01", ((TextView) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.desc)).getText().toString());

        SongListAdapter adapter = (SongListAdapter) list().getAdapter();
        // filteredSongs index 2 is A old, which gets marked as playing before the "zzz" query
        // filters out every row and shows the empty-search text.
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PREPARED, adapter.filteredSongs.get(2)));
        settle(100);
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.mnSearch).getActionView();
        search.setQuery("zzz", false);
        assertEquals(activity.getString(R.string.searchResultEmpty), panelText());
        // STOP arrives while A old is hidden by the filter, yet it must still clear isPlaying on
        // the full list entry at index 2.
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.STOP, null));
        settle(100);
        assertFalse("a stop clears the hidden playing song", adapter.songs.get(2).isPlaying);
        // "D" keeps B mid and A old, because both contain a d, and drops C new, so the match
        // ignores case.
        search.setQuery("D", false);
        settle(300);
        assertEquals("[B mid, A old]", titles().toString());
        // Two PREPARED events in a row, first A old then B mid: only the latest stays playing. In
        // the filtered list [B mid, A old] that gives index 0 playing and index 1 not.
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PREPARED, adapter.songs.get(2)));
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PREPARED, adapter.songs.get(1)));
        settle(100);
        assertTrue(adapter.filteredSongs.get(0).isPlaying);
        assertFalse(adapter.filteredSongs.get(1).isPlaying);

        // Tapping filtered position 1 (A old) starts the service with the filtered list and index
        // 1, not with the full list and its index 2.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("[B mid, A old]", started.getSerializableExtra("KEY_ITEMS").toString());
        assertEquals(1, started.getIntExtra("KEY_INDEX", -1));
    }

    /**
     * Checks that many files sharing equal modification times are all listed rather than some
     * being dropped as equal.
     */
    @Test
    public void manyFilesOfTheSameFewAgesAllList() throws Exception {
        grantStorage();
        for (int i = 0; i < 200; i++) {
            File file = new File(SongFileRepository.musicDir, "song " + i + ".mp3");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{'I', 'D', '3'});
            }
            // i % 3 gives only three timestamps, 0, 60000 or 120000 ms after a fixed base, shared
            // by about 67 files each.
            file.setLastModified(1000000000000L + 60000 * (i % 3));
        }
        openLibrary();
        // The 200 files plus the three from openLibrary make 203 rows.
        assertEquals(203, titles().size());
        // The music folder is emptied at the end so these 200 files do not stay on the shadowed
        // storage.
        for (File file : new File(SongFileRepository.musicDir).listFiles()) file.delete();
    }

    @Test
    public void rowMenuSharesScansDeletesAndOpenDirectoryOffersAnExplorer() throws Exception {
        grantStorage();
        List<File> files = openLibrary();

        // Row 0 is C new. Sharing it sends audio/mp3 with a stream URI from the app's file
        // provider authority.
        rowMenu(0, R.id.mnShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/mp3", share.getType());
        assertEquals("mzk.lyrc.fileProvider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Making a ringtone from row 0 hands C new's path, which is files.get(2), to the media
        // scanner.
        rowMenu(0, R.id.mnMakeRingtone);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files.get(2).getAbsolutePath()));

        // Row 1 is B mid (files.get(1)); deleting it removes the file and the row. Two more
        // deletes of row 0 then empty the list and show the libraryEmpty panel text.
        rowMenu(1, R.id.mnDelete);
        assertFalse(files.get(1).exists());
        assertEquals("[C new, A old]", titles().toString());
        rowMenu(0, R.id.mnDelete);
        rowMenu(0, R.id.mnDelete);
        assertEquals(activity.getString(R.string.libraryEmpty), panelText());

        // With no file explorer available, opening the folder offers to install one.
        shadowOf(activity).clickMenuItem(R.id.mnOpenDirectory);
        settle(500);
        assertTrue(Texts.shown(activity.getWindow().getDecorView(), activity.getString(R.string.installFileExplorer)));
    }

    @Test
    public void withoutPermissionItAsksAndARefusalExplains() throws Exception {
        // No storage grant here, so opening the library must request WRITE_EXTERNAL_STORAGE.
        openLibrary();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        LibraryFragment fragment = (LibraryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Request code 114 with empty arrays is a dismissed request; it must show the same
        // explanation as an explicit denial.
        fragment.onRequestPermissionsResult(114, new String[0], new int[0]);
        settle(500);
        assertEquals("a dismissed request explains too", activity.getString(R.string.writePermissionMessage), panelText());
        fragment.onRequestPermissionsResult(114, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle(500);
        assertEquals(activity.getString(R.string.writePermissionMessage), panelText());
        // After a denial a settings action is also shown, in addition to the explanation text.
        assertTrue(Texts.shown(activity.getWindow().getDecorView(), activity.getString(R.string.settings)));
    }
}

/*
 * Lists the device's local songs, filters them from the toolbar search, and handles row actions:
 * play, share, set as ringtone and delete. Loading starts in onActivityCreated, either at once or
 * after the storage permission prompt, and the result returns as a SongsResult bus event that
 * builds the adapter. The adapter field is shared by filtering, row actions and onDestroy, each of
 * which depends on it having been built. Play requests leave the fragment as a PagedSongs bus
 * post.
 */
package robust.dev.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Arrays;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;

import unnamed.AnalyticsDispatcher;
import unnamed.AppUtils;
import unnamed.SongClickListener;
import unnamed.PermissionUtils;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongsResult;
import unnamed.PagedSongs;
import unnamed.SongFileRepository;
import unnamed.LoggingFragment;
import unnamed.MainThreadBus;
import unnamed.Logger;
import unnamed.VersionUtil;
import com.squareup.otto.Subscribe;

public class LibraryFragment extends LoggingFragment implements SongClickListener<SongModel>, SearchView.OnQueryTextListener {

    @BindView(R.id.progress)
    protected ProgressWheel progress;
    @BindView(R.id.recycler)
    protected RecyclerView recycler;

    /**
     * Stays null until a non-empty result arrives; onQueryTextChange and onDestroy check for that.
     */
    private SongListAdapter adapter;
    private SongFileRepository songManager;

    /**
     * songManager must be assigned before loadSongs, which uses it in both branches.
     */
    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        getActivity().setTitle(R.string.library);
        songManager = SongFileRepository.getInstance();
        // Without this the options menu callbacks below are never called.
        setHasOptionsMenu(true);
        loadSongs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.option_library, menu);
        SearchView view = (SearchView) menu.findItem(R.id.mnSearch).getActionView();
        view.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnOpenDirectory) {
            Uri selectedUri = Uri.parse(SongFileRepository.musicDir);

            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(selectedUri, "resource/folder");
            PackageManager pm = getContext().getPackageManager();

            // startActivity would throw if no app handled the folder intent, so the check decides
            // between the chooser and the snackbar.
            boolean hasExplorer = intent.resolveActivityInfo(pm, 0) != null;
            AnalyticsDispatcher.track("opeenDirectory", String.valueOf(hasExplorer));
            if (hasExplorer)
                startActivity(Intent.createChooser(intent, ""));
            else
                AppUtils.snackbarFor(R.string.installFileExplorer)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View p1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("market://search?q=file explorer"));
                                // Same guard for the store search, so a tap does nothing on
                                // devices without a store app.
                                if (intent.resolveActivityInfo(getContext().getPackageManager(), 0) != null) {
                                    startActivity(intent);
                                }
                            }
                        })
                        .show();
        }
        // The superclass result is returned even when the directory item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs both arrays whole; a dismissed request delivers them empty.
        Logger.infoTagged("onRequestPermissionsResult", Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // Reads the current permission state, not grantResults, so any way the dialog closed gives
        // the same outcome. A denial shows the error and opens the app settings.
        if (PermissionUtils.hasStoragePermission()) songManager.loadLocalSongsAsync();
        else {
            showError(R.drawable.ic_inbox_gray_96dp, getString(R.string.writePermissionMessage));
            PermissionUtils.openAppSettings();
        }
    }

    /**
     * The permission answer arrives in onRequestPermissionsResult, which starts the same async
     * load on success.
     */
    private void loadSongs() {
        if (PermissionUtils.hasStoragePermission()) songManager.loadLocalSongsAsync();
        else PermissionUtils.requestStoragePermission(this);
    }

    @Subscribe
    public void onFetchedDataEvent(SongsResult result) {
        // A null progress means the views are not bound, so late events are dropped instead of
        // touching missing views.
        if (isDetached() || progress == null) return;
        progress.setVisibility(View.GONE);
        if (GeneralUtil.isNullOrEmpty(result.songs)) {
            showError(R.drawable.ic_inbox_gray_96dp, getString(R.string.libraryEmpty));
            return;
        }
        // The layout manager and adapter are rebuilt on every result, which discards any earlier
        // filter.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = SongListAdapter.create(result.songs, this, SongListType.LIBRARY);
        recycler.setAdapter(adapter);
    }

    /**
     * action holds the id of the tapped view or menu item.
     */
    @Override
    public void onItemAction(final SongModel song, int position, int action) {
        if (action == R.id.root) {
            // Sends the filtered list, so position indexes the rows the user sees.
            MainThreadBus.post(new PagedSongs(adapter.filteredSongs, position));
        } else if (action == R.id.mnShare) {
            if (song.file == null) return;
            Uri uri = Uri.fromFile(song.file);
            // On Android N and later, file Uris in intents raise FileUriExposedException, so a
            // content Uri is obtained from the provider whose authority is the package name plus
            // ".fileProvider".
            if (VersionUtil.isAtLeast(Build.VERSION_CODES.N)) {
                String authority = getActivity().getPackageName() + ".fileProvider";
                uri = FileProvider.getUriForFile(getActivity(), authority, song.file);
            }
            Intent share = VersionUtil.createShareIntent(song.title, AppUtils.shareText())
                    .setType("audio/mp3")
                    .putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(share);
        } else if (action == R.id.mnMakeRingtone) {
            if (song.file == null) return;
            // Scanning yields the media Uri that RingtoneManager needs; the callback is hopped to
            // the main thread before touching UI.
            MediaScannerConnection.scanFile(getContext(), new String[]{song.file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, final Uri uri) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without write-settings permission the ringtone is not set; the user
                            // is sent to grant it and must tap again.
                            if (PermissionUtils.hasWriteSettingsPermission()) {
                                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, uri);
                                AppUtils.makeSnackbar(getString(R.string.madeRingtone, song.title)).show();
                            } else PermissionUtils.requestWriteSettingsPermission();
                        }
                    });
                }
            });
        } else if (action == R.id.mnDelete) {
            // A missing file or a failed delete leaves the list unchanged.
            if (song.file == null || !song.file.delete()) {
                AppUtils.snackbarFor(R.string.msgGenErr).show();
                return;
            }
            adapter.removeAt(position);
            // After removing the last row the empty-library message replaces the list.
            if (adapter.getItemCount() == 0) {
                showError(R.drawable.ic_inbox_gray_96dp, getString(R.string.libraryEmpty));
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.info("onQueryTextSubmit: " + query);
        // Returning false leaves the submit to SearchView's default handling; filtering happens on
        // each change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Logger.info("onQueryTextChange: " + query);
        // Typing before the first result has loaded does nothing.
        if (adapter == null) return false;

        adapter.filter(query);

        if (adapter.getItemCount() == 0)
            showError(R.drawable.ic_inbox_gray_96dp, getString(R.string.searchResultEmpty));
        else
            showContent();
        return false;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) adapter.dismissPopup();
        super.onDestroy();
    }
}

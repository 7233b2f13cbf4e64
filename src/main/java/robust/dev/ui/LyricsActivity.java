/*
 * Searches songs by text and shows a tapped song's detail in a dialog. A search click calls the
 * search client, whose answer comes back as a SongsResult bus event that fills the list. Tapping a
 * row stores the song in selectedSong and requests its detail, which arrives as a
 * SongDetailResult; the dialog's title and share text come from that stored song. Registration
 * with the bus spans onCreate to onDestroy.
 */
package robust.dev.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;
import robust.shared.StringUtil;

import unnamed.AppInfo;
import unnamed.SongClickListener;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongsResult;
import unnamed.SongDetailResult;
import unnamed.SongSearchClient;
import unnamed.MainThreadBus;
import unnamed.VersionUtil;
import com.squareup.otto.Subscribe;

public class LyricsActivity extends AppCompatActivity implements SongClickListener<SongModel> {

    @BindView(R.id.search) public Button search;
    @BindView(R.id.text) public EditText text;
    @BindView(R.id.recycle) public RecyclerView recycle;
    @BindView(R.id.loading) public View loading;

    private List<SongModel> songs;
    /**
     * Assigned only by onItemAction and read by the detail dialog and its share button.
     */
    private SongModel selectedSong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        ButterKnife.bind(this);
        // Binding comes first, so the views exist before any bus event can be delivered.
        MainThreadBus.register(this);
    }

    @Override
    protected void onDestroy() {
        MainThreadBus.unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.search) public void searchClick(View view) {
        String q = text.getText().toString().trim();
        // Input of only spaces trims to "" and shows the error without searching.
        if (q.isEmpty()) {
            text.setError(getString(R.string.searchTextEmpty));
        } else {
            AppInfo.hideKeyboard(getCurrentFocus());
            // The list is hidden and the spinner shown until onSearchFetched hides the spinner
            // again.
            recycle.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            SongSearchClient.instance.searchAsync(q);
        }
    }

    @Subscribe public void onSearchFetched(SongsResult searchResult) {
        loading.setVisibility(View.GONE);
        // songs is replaced even on an error or an empty result; the tapped song is kept apart in
        // selectedSong.
        songs = searchResult.songs;
        if (searchResult.error != null) {
            Toast.makeText(this, R.string.msgGenErr, Toast.LENGTH_LONG).show();
        } else if (GeneralUtil.isNullOrEmpty(searchResult.songs)) {
            Toast.makeText(this, R.string.searchResultEmpty, Toast.LENGTH_LONG).show();
        } else {
            recycle.setVisibility(View.VISIBLE);
            recycle.setLayoutManager(new LinearLayoutManager(this));
            // The list is shown only for a non-empty result without an error.
            recycle.setAdapter(SongListAdapter.create(songs, this, SongListType.POPULAR));
        }
    }

    /**
     * An error wins over content; a missing or empty detail string shows the empty-result toast.
     */
    @Subscribe public void onDetailFetched(final SongDetailResult detail) {
        if (detail.error != null) {
            Toast.makeText(this, R.string.msgGenErr, Toast.LENGTH_LONG).show();
        } else if (StringUtil.isNullOrEmpty(detail.detailHtml)) {
            Toast.makeText(this, R.string.searchResultEmpty, Toast.LENGTH_LONG).show();
        } else {
            // The title comes from the tapped song, so a search that finishes between the tap and
            // this event does not change it.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(selectedSong.title)
                    .setMessage(LyricsActivity.toSpanned(detail.detailHtml))
                    .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The share text is the detail HTML converted to plain text.
                            Intent share = VersionUtil.createShareIntent(selectedSong.title,
                                    LyricsActivity.toSpanned(detail.detailHtml).toString());
                            startActivity(share);
                        }
                    })
                    .setNegativeButton(R.string.close, null)
                    .show();
        }
    }

    @Override public void onItemAction(SongModel song, int index, int extra) {
        // The detail result is tied to the tapped song through this field.
        selectedSong = song;
        Toast.makeText(this, R.string.loading, Toast.LENGTH_LONG).show();
        // The answer returns as a SongDetailResult handled by onDetailFetched.
        SongSearchClient.instance.loadDetailAsync(song.id);
    }

    /**
     * On Android N and later the two-argument call with legacy mode is used; older versions only
     * have the one-argument form.
     */
    public static Spanned toSpanned(String detail) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return Html.fromHtml(detail, Html.FROM_HTML_MODE_LEGACY);
        else return Html.fromHtml(detail);
    }
}

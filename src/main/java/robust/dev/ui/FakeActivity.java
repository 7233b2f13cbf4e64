/*
 * Runs a search screen with a button, a text field and a result list, filled whenever a
 * SongsResult arrives on the shared main-thread bus. The button only hides the keyboard and shows
 * a loading toast. The activity registers with the bus in onCreate and unregisters in onDestroy,
 * so results reach it only during that span. Every row action answers with a generic error toast.
 */
package robust.dev.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mzk.lyrc.R;

import robust.shared.SongModel;

import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.SongClickListener;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.MainThreadBus;
import unnamed.SongsResult;
import com.squareup.otto.Subscribe;

@SuppressLint("SetTextI18n")
public class FakeActivity extends AppCompatActivity implements SongClickListener<SongModel> {

    @BindView(R.id.search)
    public Button search;
    @BindView(R.id.text)
    public EditText text;
    @BindView(R.id.recycle)
    public RecyclerView recycle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);

        MainThreadBus.register(this);
        ButterKnife.bind(this);

        setTitle("Gizmo Lyrics Finder");

        search.setText("Search");
        text.setHint("Type song/singer here!");
        // The support action bar is null when the theme has no action bar, so it is tinted only
        // when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(AppUtils.colorOf(R.color.colorPrimary)));
        }
    }

    @Override
    protected void onDestroy() {
        MainThreadBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Starts no search itself; any list update comes from a SongsResult posted by other code.
     */
    @OnClick(R.id.search)
    public void searchClick(View view) {
        AppInfo.hideKeyboard(getCurrentFocus());
        AppInfo.showToast(getString(R.string.loading));
    }

    /**
     * Replaces the adapter with each result that is posted, whichever component posted it.
     */
    @Subscribe
    public void onSearchComplete(SongsResult fetched) {
        recycle.setAdapter(SongListAdapter.create(fetched.songs, this, SongListType.SEARCH));
    }

    /**
     * Ignores the song, position and action values.
     */
    @Override
    public void onItemAction(SongModel song, int position, int action) {
        AppInfo.showToast(getString(R.string.msgGenErr));
    }
}

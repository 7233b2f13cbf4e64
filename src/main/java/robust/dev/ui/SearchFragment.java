/*
 * Song search screen. A text field offers suggestions as the user types and shows search history
 * when empty. Radio buttons choose the source stored in Preferences, and the search button sends
 * the trimmed, lowercased text to SongRepository. Results come back as SongsResult events on the
 * Otto bus and are listed in a RecyclerView. Row actions either download a song, first asking for
 * storage permission and replaying the click once it is granted, or post a PagedSongs preview. The
 * state shared across callbacks is query, results, position and itemClicked.
 */
package robust.dev.ui;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;
import robust.shared.SongModel;
import robust.shared.StringUtil;
import robust.shared.model.SimpleResultModel;

import unnamed.AdTrap;
import unnamed.AnalyticsDispatcher;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.DebugSettings;
import unnamed.LoggingFragment;
import unnamed.Logger;
import unnamed.MainThreadBus;
import unnamed.PagedSongs;
import unnamed.PermissionUtils;
import unnamed.Preferences;
import unnamed.Rater;
import unnamed.SearchHistory;
import unnamed.SimpleResultList;
import unnamed.SongClickListener;
import unnamed.SongListAdapter;
import unnamed.SongListType;
import unnamed.SongRepository;
import unnamed.SongsResult;
import unnamed.SourceType;
import unnamed.SuggestRepository;
import com.squareup.otto.Subscribe;

public class SearchFragment extends LoggingFragment implements SongClickListener<SongModel>,
    AdapterView.OnItemClickListener {

    private AdTrap adTrap;
    private SongListAdapter resultsAdapter;
    /**
     * Set only from the EXTRA_QUERY argument; onTextChanged skips suggestions while the field
     * matches it.
     */
    public String query;
    @BindView(R.id.text) protected AutoCompleteTextView text;
    @BindView(R.id.clear) protected ImageView clear;
    @BindView(R.id.innerProgress) protected ProgressWheel innerProgress;
    @BindView(R.id.innerIcon) protected ImageView innerIcon;
    @BindView(R.id.innerText) protected TextView innerText;
    @BindView(R.id.recyclerview) protected RecyclerView recyclerview;
    @BindView(R.id.sourcesRg) protected RadioGroup sourcesRg;
    @BindView(R.id.at) protected LinearLayout at;
    @BindView(R.id.search) protected Button search;
    @BindView(R.id.source1Rb) protected RadioButton source1Rb;
    @BindView(R.id.source2Rb) protected RadioButton source2Rb;
    @BindView(R.id.source3Rb) protected RadioButton source3Rb;
    @BindView(R.id.source4Rb) protected RadioButton source4Rb;
    /**
     * Songs from the latest SongsResult, passed on to previews; may be null after an error or an
     * empty result.
     */
    private List<SongModel> results;
    private Preferences sourceSettings;
    private SongRepository songRepository;
    private SuggestRepository suggestionLoader;
    private SearchHistory historyStore;
    /**
     * Adapter position of the row whose download waited for storage permission;
     * onRequestPermissionsResult clicks that row again.
     */
    private int position;
    /**
     * Set when a drop-down entry is picked, so onSuggest drops the next suggestion result once
     * instead of reopening the list.
     */
    private boolean itemClicked;

    public static Fragment newInstance(String query) {
        Fragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.search);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        sourceSettings = Preferences.INSTANCE;
        songRepository = SongRepository.INSTANCE;
        suggestionLoader = SuggestRepository.instance;
        historyStore = SearchHistory.getInstance();
        adTrap = new AdTrap(at);

        if (getArguments() != null) {
            // The default applies only when the key is absent; with no arguments at all, query
            // stays null.
            query = getArguments().getString("EXTRA_QUERY", "");
        }
        // The repositories, history store and adTrap must be assigned above, because performClick
        // runs searchClick immediately; setText fires onTextChanged, which returns early because
        // the text equals query.
        if (!StringUtil.isNullOrEmpty(query)) {
            text.setText(query);
            search.performClick();
        }

        text.setOnItemClickListener(this);
        DebugSettings.enableAdminTrigger(innerText);
        // The fourth source button is shown only in the stable flavor.
        source4Rb.setVisibility(AppUtils.isStableFlavor() ? View.VISIBLE : View.GONE);

        // Checking the saved source's button fires onCheckedChanged, which writes the same source
        // back to Preferences.
        if (sourceSettings.getSource() == SourceType.PEGGO) {
            source1Rb.setChecked(true);
        } else if (sourceSettings.getSource() == SourceType.SOUND_CLOUD) {
            source2Rb.setChecked(true);
        } else if (sourceSettings.getSource() == SourceType.MP3PN) {
            source3Rb.setChecked(true);
        } else if (sourceSettings.getSource() == SourceType.YOUTUBE) {
            source4Rb.setChecked(true);
        }

    }

    /**
     * requestCode and the grant arrays are not read. With permission granted, clicking the saved
     * row again goes back through onItemAction into the download; if that row has no view holder
     * now, nothing happens. Otherwise the app settings are opened.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        if (PermissionUtils.hasStoragePermission()) {
            RecyclerView.ViewHolder vh = recyclerview.findViewHolderForAdapterPosition(position);
            if (vh != null && vh.itemView != null) {
                vh.itemView.performClick();
            }
        } else {
            PermissionUtils.openAppSettings();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("onItemClick: " + position);
        itemClicked = true;
    }

    @OnTextChanged(R.id.text)
    public void onTextChanged(CharSequence sequence) {
        Logger.info("onTextChanged: " + sequence);
        // Text matching a given query, ignoring case, fetches no suggestions. query is only set
        // from the arguments; an empty one matches nothing, so an emptied field still shows history.
        if (!StringUtil.isNullOrEmpty(query) && sequence.toString().equalsIgnoreCase(query)) {
            return;
        }
        // Example: "  ab " trims to "ab", length 2, so clear is shown but no suggestions load;
        // "abc" starts a load.
        String trimmed = sequence.toString().trim();
        if (trimmed.length() == 0) {
            clear.setVisibility(View.GONE);
            //we typed something and cleared the field, show the history now, once the field's own
            //watcher has dismissed its drop-down
            text.post(new Runnable() {
                @Override
                public void run() {
                    textClick(text);
                }
            });
        } else {
            clear.setVisibility(View.VISIBLE);
            if (trimmed.length() < 3)
                return ;
            suggestionLoader.loadSuggestionsAsync(trimmed);
        }
    }

    @OnEditorAction(R.id.text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the field's own editor handling continue after the keyboard is
        // hidden.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
            AppInfo.hideKeyboard(v);
        }
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AppInfo.hideKeyboard(v);
        }
        return false;
    }

    @OnClick(R.id.text)
    public void textClick(View view) {
        Logger.info("textClick");
        if (isDetached() || getActivity() == null
            || getActivity().isFinishing()) {
            return;
        }

        // getQuery trims, so whitespace alone counts as empty and the history is shown.
        if (!getQuery().isEmpty()) {
            //user has already typed in something, do not reveal the history
            return;
        }

        List<String> history = historyStore.getAll();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, history);
        text.setAdapter(adapter);
        // A failure to show the drop-down is logged rather than crashing the click.
        try {
            text.showDropDown();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    @OnClick(R.id.search)
    public void searchClick(View v) {
        Logger.info("searchClick");
        text.setError(null);
        AppInfo.hideKeyboard(text);
        text.dismissDropDown();

        AppUtils.showInfoOnce(R.string.alternativeSourceMessage, 3);

        // Offline is checked before the empty-query check, so an empty field while offline shows
        // the network message.
        if (!AppInfo.isNetworkAvailable()) {
            showMessage(R.drawable.con_err, R.string.msgNetConnErr);
            AppUtils.checkNetwork();
            return;
        }

        // prepareLoading runs before showLoadingState so old rows and their popup are gone before
        // the progress shows. History and the search both get the normalized query, for example "
        // Hello " becomes "hello".
        if (getQuery().isEmpty()) {
            text.setError(getString(R.string.searchTextEmpty));
        } else {
            if (!AppUtils.isStableFlavor()) {
                Rater.check(getActivity());
            }
            adTrap.showIfDue();
            prepareLoading();
            showLoadingState();
            AnalyticsDispatcher.track("search", getQuery());
            AnalyticsDispatcher.track("searchSource", sourceSettings.getSource().name());
            historyStore.addToFrontAsync(getQuery());
            songRepository.search(getQuery());
        }
    }

    @OnCheckedChanged({R.id.source1Rb, R.id.source2Rb, R.id.source3Rb})
    public void onCheckedChanged(boolean checked) {
        if (source1Rb.isChecked()) {
            sourceSettings.setSource(SourceType.PEGGO);
        } else if (source2Rb.isChecked()) {
            sourceSettings.setSource(SourceType.SOUND_CLOUD);
        } else if (source3Rb.isChecked()) {
            sourceSettings.setSource(SourceType.MP3PN);
        } else if (source4Rb.isChecked()) {
            sourceSettings.setSource(SourceType.YOUTUBE);
        }
    }


    @OnClick(R.id.clear)
    public void clearClick(View v) {
        clear.setVisibility(View.GONE);
        text.setText("");
    }

    @Override
    public void onItemAction(SongModel item, int position, int action) {
        // A row tap and the download menu item are handled the same. isPreview is set to false
        // before the item goes to the repository's download.
        if (action == R.id.root || action == R.id.mnDownload) {
            if (PermissionUtils.hasStoragePermission()) {
                // When checkNetwork returns false, the action stops with no further message here.
                if (!AppUtils.checkNetwork())
                    return ;

                AppUtils.makeSnackbar(getString(R.string.dowloadingSong, item.title)).show();
                item.isPreview = false;
                songRepository.download(item);
            } else {
                this.position = position;
                PermissionUtils.requestStoragePermission(this);
            }
        } else if (action == R.id.mnPreview) {
            if (!AppUtils.checkNetwork())
                return ;

            // The preview receives the whole current results list together with the tapped
            // position.
            MainThreadBus.post(new PagedSongs(results, position));
        }
    }

    @Subscribe
    public void onSearchResult(SongsResult event) {
        if (isDetached() || text == null) {
            return;
        }
        // results is replaced before the error checks, so a failed search also replaces the list
        // that previews use.
        results = event.songs;
        if (event.error != null) {
            showMessage(R.drawable.error, R.string.msgGenErr);
            AnalyticsDispatcher
                .track("searchError", sourceSettings.getSource().name() + "-" +
                    event.error.getClass().getSimpleName() + event.error.getMessage());
        } else if (GeneralUtil.isNullOrEmpty(event.songs)) {
            showMessage(R.drawable.ic_inbox_gray_96dp, R.string.searchResultEmpty);
            AnalyticsDispatcher.track("searchError", sourceSettings.getSource().name() + "-emptyOrNull");
        } else {
            showContent();
            resultsAdapter = SongListAdapter.create(event.songs, this, SongListType.SEARCH);
            recyclerview.setAdapter(resultsAdapter);
        }
    }

    @Subscribe
    public void onSuggest(SimpleResultList event) {
        if (isDetached() || text == null) {
            return;
        }
        if (itemClicked) {
            itemClicked = false;
            return;
        }
        // On an error or an empty result, the previous suggestion adapter is left in place.
        if (event.error != null || GeneralUtil.isNullOrEmpty(event.results)) {
            return;
        }

        // Only each model's msg text is shown in the drop-down.
        List<String> results = new ArrayList<>();
        for (SimpleResultModel model: event.results) {
            results.add(model.msg);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, results);
        text.setAdapter(adapter);
        text.showDropDown();
    }

    @Override public void onDestroy() {
        // The results adapter's popup is dismissed before the fragment goes away.
        if (resultsAdapter != null) {
            resultsAdapter.dismissPopup();
        }
        super.onDestroy();
    }

    /**
     * A new search drops the previous results and their popup before the progress shows.
     */
    private void prepareLoading() {
        if (resultsAdapter != null) {
            resultsAdapter.dismissPopup();
        }
        // Clearing the adapter removes the previous rows from the list.
        recyclerview.setAdapter(null);
    }

    private void showMessage(@DrawableRes int iconId, @StringRes int messageId) {
        innerIcon.setVisibility(View.VISIBLE);
        innerProgress.setVisibility(View.GONE);
        innerText.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);

        innerText.setText(messageId);
        innerIcon.setImageResource(iconId);
    }

    @Override protected void showLoadingState() {
        innerIcon.setVisibility(View.GONE);
        innerProgress.setVisibility(View.VISIBLE);
        innerText.setVisibility(View.GONE);
        recyclerview.setVisibility(View.GONE);
    }

    @Override protected void showContent() {
        // Returns when the views are not bound.
        if (innerIcon == null)
            return;

        innerIcon.setVisibility(View.GONE);
        innerProgress.setVisibility(View.GONE);
        innerText.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
    }


    private String getQuery() {
        // Trimmed and lowercased, so searches, history entries and the empty check all use one
        // normalized form.
        return text.getText().toString().trim().toLowerCase();
    }

}

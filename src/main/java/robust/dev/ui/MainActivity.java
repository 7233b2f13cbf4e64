/*
 * Hosts a navigation drawer that swaps the search, popular and library fragments, a bottom player
 * panel that drives PlayerService, and a Google sign-in header in the drawer. Taps on the player
 * controls become intents to PlayerService, and playback and position updates come back through
 * the @Subscribe handlers, which set the panel's title, play toggle, seek bar and time labels.
 * Each incoming intent is checked in turn for a library flag, a shared video link and plain text
 * to search. Shuffle and repeat are kept mutually exclusive and stored in Preferences, which also
 * holds the signed-in account that the header shows.
 */
package robust.dev.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;

import mzk.lyrc.R;
import robust.dev.misc.PlayerService;
import robust.gcm.library.model.LoginModel;
import robust.gcm.library.ui.BaseFragmentActivity;
import robust.shared.SongModel;
import robust.shared.StringUtil;

import unnamed.DrawerStateAdapter;
import unnamed.DownloadTask;
import unnamed.AppUtils;
import unnamed.AnalyticsDispatcher;
import unnamed.SongDetailResult;
import unnamed.PagedSongs;
import unnamed.PlaybackEvent;
import unnamed.PlaybackMessage;
import unnamed.PageHolder;
import unnamed.QueryHolder;
import unnamed.IndexHolder;
import unnamed.SourceType;
import unnamed.Preferences;
import unnamed.SongRepository;
import unnamed.LoggingFragment;
import unnamed.AppBootstrap;
import unnamed.LocaleGate;
import unnamed.MainThreadBus;
import unnamed.Logger;
import unnamed.AdFactory;
import unnamed.VersionUtil;
import unnamed.MarketLinkBuilder;
import unnamed.AppInfo;
import com.squareup.otto.Subscribe;


public class MainActivity extends BaseFragmentActivity implements NavigationView.OnNavigationItemSelectedListener,
        SeekBar.OnSeekBarChangeListener, GoogleApiClient.OnConnectionFailedListener {

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables from
        // resources work in compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.closeIV)
    public ImageView closeIV;
    @BindView(R.id.root)
    public DrawerLayout drawerLayout;
    @BindView(R.id.navigation)
    public NavigationView navigationView;
    @BindView(R.id.repeatChc)
    public CheckBox repeatChc;
    @BindView(R.id.shuffleChc)
    public CheckBox shuffleChc;
    @BindView(R.id.playerBox)
    public View playerBox;
    @BindView(R.id.playChc)
    public CheckBox playChc;
    @BindView(R.id.playerSb)
    public SeekBar playerSb;
    @BindView(R.id.durationTv)
    public TextView durationTv;
    @BindView(R.id.currentTv)
    public TextView currentTv;
    @BindView(R.id.titleTv)
    public TextView titleTv;
    @BindView(R.id.prevIv)
    public ImageView prevIv;
    @BindView(R.id.nextIv)
    public ImageView nextIv;

    /**
     * The header views are optional for binding because they live in the navigation header;
     * initLogin looks them up there and overwrites these fields.
     */
    @Nullable
    @BindView(R.id.logo)
    public ImageView logo;
    @Nullable
    @BindView(R.id.text1)
    public TextView text1;
    @Nullable
    @BindView(R.id.text2)
    public TextView text2;
    @Nullable
    @BindView(R.id.login)
    public SignInButton login;

    /**
     * Built in initLogin and used for both sign-in and sign-out.
     */
    private GoogleApiClient googleApiClient;

    private Preferences settings;
    /**
     * Id of the drawer item whose fragment is shown; selecting it again is ignored. It starts at
     * 0, which matches no resource id, so the first selection always goes through.
     */
    private int selectedMenuItemId;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * can never exit.
     */
    private long lastBackPressTime;
    private SongRepository downloader;

    /**
     * handleLibraryIntent only checks that the "library" key exists, so the boolean value itself
     * is never read.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class).putExtra("library", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press and leaves the exit timer untouched.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        // A second back press within two seconds exits
        long t = System.currentTimeMillis();
        // Example: a press at t=10000 stores 10000; a press at 11500 passes 12000 > 11500 and
        // exits, while one at 12500 fails, shows the hint again and restarts the window.
        if (lastBackPressTime + 2000L > t) {
            // exitAds is created in onCreate only when showIntAds is set, so it may be null here;
            // the ad is shown only if it has finished loading.
            if (AppBootstrap.loadInitModel(this).showExitAds && exitAds != null && exitAds.isLoaded()) {
                exitAds.show();
            }
            super.onBackPressed();
        } else {
            AppUtils.snackbarFor(R.string.appExit).show();
            lastBackPressTime = t;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.info("onCreate: " + getIntent().getExtras() + " " + savedInstanceState);

        super.onCreate(savedInstanceState);

        // Set before initViews and initLogin, which both read settings.
        settings = Preferences.INSTANCE;
        downloader = SongRepository.INSTANCE;

        // initViews selects the search item, so the search fragment is in place before any intent
        // is handled; a library extra or shared text may replace it below.
        initViews();
        AppBootstrap.checkInBackground(this);
        initLogin();
        LocaleGate.route(this, LyricsActivity.class);
        if (AppBootstrap.loadInitModel(this).showIntAds) {
            exitAds = AdFactory.getInterstitial(true);
        }

        // The launch intent goes through the same handlers as later intents, by calling
        // onNewIntent directly.
        if (getIntent() != null && getIntent().getExtras() != null) {
            onNewIntent(getIntent());
        }

        AppUtils.checkNetwork();

        // Updates the security provider through Play services. A repairable failure asks for an
        // error dialog, shown at once; an unavailable service is only logged.
        try {
            ProviderInstaller.installIfNeeded(this);
        }
        catch (GooglePlayServicesRepairableException e) {
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), this, 0).show();
        }
        catch (GooglePlayServicesNotAvailableException e) {
            AppUtils.logError(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("onConfigurationChanged: " + newConfig);
    }

    private void initViews() {
        // Restores the stored toggles; setChecked from code fires no click listener, so the
        // preferences are not written back here.
        shuffleChc.setChecked(settings.isShuffle());
        repeatChc.setChecked(settings.isRepeat());
        titleTv.setSelected(true);
        playerSb.setOnSeekBarChangeListener(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        // Any drag, settle or idle state change of the drawer hides the keyboard of the focused
        // view.
        drawerLayout.addDrawerListener(new DrawerStateAdapter() {
            @Override
            public void onDrawerStateChanged(int newState) {
                AppInfo.hideKeyboard(getCurrentFocus());
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(R.id.mnVersion).setTitle("1.15");
        if (AppUtils.isHomeFlavor()) {
            navigationView.getMenu().findItem(R.id.mnRate).setVisible(false);
        }
        // Shows the default fragment through the normal selection path, which also sets
        // selectedMenuItemId, checks the item and sends an analytics event.
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.mnSearch));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("onNewIntent: " + intent.getExtras());
        super.onNewIntent(intent);

        // A shared link may itself call handlePushSearch with a title taken from its subject. The
        // later call on the raw intent skips text that starts with "http", so the link itself is
        // not searched.
        handleLibraryIntent(intent);
        handleSharedLink(intent);
        handlePushSearch(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is the request code used by the sign-in button in initLogin. Any other request
        // code, or a result with no data, falls to the generic error snackbar.
        if (requestCode == 9001 && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            AnalyticsDispatcher.track("login", "loginResult: " + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // The panel is updated first, then the login is sent, then it is stored so
                // initLogin can restore the panel on the next start.
                LoginModel login = new LoginModel();
                login.app = AppUtils.buildTag();
                login.googleId = acct.getId();
                login.displayName = acct.getDisplayName();
                login.mail = acct.getEmail();
                // With no photo URL, photoUrl stays unset and updateLoginPanel leaves the logo as
                // it is.
                if (acct.getPhotoUrl() != null) {
                    login.photoUrl = acct.getPhotoUrl().toString();
                }
                updateLoginPanel(login);
                AppBootstrap.sendLogin(login);
                settings.setLogin(login);
            }
            else {
                AppUtils.snackbarFor(R.string.msgGenErr).show();
            }
        }
        else {
            AppUtils.snackbarFor(R.string.msgGenErr).show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The hardware menu key toggles the drawer, and the back key goes through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, but the setup below happens only once: after the panel is
        // visible, later calls return here.
        if (playerBox.getVisibility() == View.VISIBLE) {
            return;
        }
        // The drawer has been laid out once the window has focus, so its height is real. The panel
        // is parked just below the bottom edge so showPlayingSong can slide it up.
        playerBox.setY(drawerLayout.getHeight());
        playerBox.setVisibility(View.VISIBLE);
        // If the service already holds a playlist, the panel is rebuilt from the service's static
        // state and a PREPARED event is replayed to fill in the title, times and seek bar.
        if (PlayerService.playlist != null) {
            showPlayingSong(new PagedSongs(PlayerService.playlist, PlayerService.currentIndex));
            onPlayerEvent(new PlaybackMessage(PlaybackEvent.PREPARED, PlayerService.getCurrentSong()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false leaves this item for fragments to handle, and the drawer stays closed.
        if (item.getItemId() == R.id.mnOpenDirectory) {
            return false;
        }
        // Every other item, including the toolbar's navigation icon, opens the drawer.
        drawerLayout.openDrawer(Gravity.START);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Closing, hiding the keyboard and tracking happen for every item, including the external
        // links below.
        drawerLayout.closeDrawers();
        AppInfo.hideKeyboard(getCurrentFocus());
        AnalyticsDispatcher.track("leftMenu", item.getTitle().toString());
        // External-link items start another activity and return without changing
        // selectedMenuItemId or the checked item.
        if (item.getItemId() == R.id.mnFacebook) {
            startActivity(VersionUtil.openUrl(getString(R.string.facebook)));
            return true;
        }
        else if (item.getItemId() == R.id.mnTwitter) {
            startActivity(VersionUtil.openUrl(getString(R.string.twitter)));
            return true;
        }
        else if (item.getItemId() == R.id.mnRate) {
            startActivity(VersionUtil.openUrl(new MarketLinkBuilder(this).getStoreUrl()));
            return true;
        }
        else if (item.getItemId() == R.id.mnShare) {
            startActivity(VersionUtil.share("sampleStudio", AppUtils.shareText()));
            return true;
        }
        else if (item.getItemId() == R.id.mnFeedback) {
            // The mail text holds the Android release, app version, maker and model, followed by
            // blank lines.
            String subject = "OS Version: " + Build.VERSION.RELEASE + "\nApp Version: " + "1.15" + "\nPhone : " + Build.MANUFACTURER + " " + Build.MODEL + "\n\n\n";
            startActivity(VersionUtil.email("sampleStudio", subject, getString(R.string.feedbackMail)));
            return true;
        }
        else if (item.getItemId() == R.id.mnTwitter) {
            startActivity(VersionUtil.openUrl(getString(R.string.twitter)));
            return true;
        }
        else if (item.getItemId() == R.id.mnVersion) {
            startActivity(VersionUtil.openUrl(getString(R.string.blog)));
            return true;
        }
        else if (selectedMenuItemId == item.getItemId()) {
            return true;
        }

        selectedMenuItemId = item.getItemId();
        item.setChecked(true);

        // Only search, popular and library create a fragment in this chain.
        LoggingFragment fragment = null;
        if (item.getItemId() == R.id.mnSearch) {
            fragment = new SearchFragment();
        }
        else if (item.getItemId() == R.id.mnPopular) {
            fragment = new PopularFragment();
        }
        else if (item.getItemId() == R.id.mnLibrary) {
            fragment = new LibraryFragment();
        }
        AppUtils.replaceFragment(this, fragment);
        return true;
    }

    @OnClick(R.id.prevIv)
    public void prev(View v) {
        startService(PlayerService.createActionIntent(this, PlaybackEvent.PREV));
    }

    /**
     * While the title carries the loading suffix, set by showPlayingSong and by REQUEST events,
     * taps are ignored, so no PAUSE is sent for a track that is still being prepared.
     */
    @OnClick(R.id.playChc)
    public void play(View v) {
        if (titleTv.getText().toString().contains(getString(R.string.loading))) {
            return;
        }
        startService(PlayerService.createActionIntent(this, PlaybackEvent.PAUSE));
    }

    @OnClick(R.id.nextIv)
    public void next(View v) {
        startService(PlayerService.createActionIntent(this, PlaybackEvent.NEXT));
    }

    @OnClick(R.id.closeIV)
    public void close(View v) {
        startService(PlayerService.createActionIntent(this, PlaybackEvent.STOP));
        // Slides the panel below the screen. Its visibility stays VISIBLE, so onWindowFocusChanged
        // does not park it again later.
        playerBox.animate().y(drawerLayout.getHeight()).start();
    }

    @OnClick(R.id.playerBox)
    public void playerBoxClick(View v) {
        Logger.info("player clicked");
    }

    @OnClick(R.id.shuffleChc)
    public void shuffleClick(View view) {
        // The box has already toggled when the click arrives, so isChecked is the new state.
        // Repeat is cleared in both the view and the stored settings, so at most one of the two is
        // on.
        settings.setShuffle(shuffleChc.isChecked());
        AppUtils.showToast(shuffleChc.isChecked() ? R.string.shuffleOn : R.string.shuffleOff);
        repeatChc.setChecked(false);
        settings.setRepeat(false);
    }

    @OnClick(R.id.repeatChc)
    public void repeatClick(View view) {
        // Mirrors shuffleClick: any repeat change clears shuffle.
        settings.setRepeat(repeatChc.isChecked());
        AppUtils.showToast(repeatChc.isChecked() ? R.string.repeatOn : R.string.repeatOff);
        shuffleChc.setChecked(false);
        settings.setShuffle(false);
    }

    /**
     * A posted PagedSongs starts playback: the service gets the whole list and the start index,
     * and the panel shows the chosen song at once.
     */
    @Subscribe
    public void onPlaySongEvent(PagedSongs event) {

        // event.index is the start index into event.songs.
        startService(PlayerService.createPlaylistIntent(this, event.songs, event.index));
        showPlayingSong(event);
    }

    @Subscribe
    public void onSearchEvent(QueryHolder query) {

        // Sets the selection directly instead of calling onNavigationItemSelected, so a new
        // SearchFragment with the query replaces the current one even when search is already
        // shown.
        selectedMenuItemId = R.id.mnSearch;
        navigationView.getMenu().findItem(R.id.mnSearch).setChecked(true);
        AppUtils.replaceFragment(this, SearchFragment.newInstance(query.query));
    }

    @Subscribe
    public void onDownload(SongDetailResult result) {
        // Counts as success only with no error and non-empty detail HTML. Shared songs are always
        // downloaded and reload the exit ad; other songs are downloaded only when they are not
        // previews, so a preview result starts no DownloadTask.
        if (result.error == null && !StringUtil.isNullOrEmpty(result.detailHtml)) {
            if (result.song.isComingFromShare) {
                // The thread-pool executor lets several downloads run at once instead of queueing
                // on AsyncTask's serial default.
                new DownloadTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                reloadExitAds();
            }
            else if (!result.song.isPreview) {
                new DownloadTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        else {
            AppUtils.makeSnackbar(getString(R.string.msgGenErr)).show();
            // Failures are tracked under the name of the current source.
            AnalyticsDispatcher.track("downloadError", settings.getSource().name());
        }
    }

    @Subscribe
    public void onPlayerPositionChangeEvent(PageHolder holder) {

        // Drops updates once the activity is finishing or the label is unset.
        if (isFinishing() || currentTv == null) {
            return;
        }
        // The position drives both the elapsed label and the seek bar, whose maximum is set from
        // the song's duration on PREPARED.
        currentTv.setText(SongModel.getFormattedDuration(holder.position));
        playerSb.setProgress(holder.position);
    }

    @Subscribe
    public void onPlayerEvent(PlaybackMessage event) {

        if (isFinishing() || currentTv == null) {
            return;
        }
        // PREPARED resets the panel for a new track: the title loses the loading suffix, play is
        // checked, the times and progress start at zero, and the maximum is the duration cast to
        // int.
        if (event.event == PlaybackEvent.PREPARED) {
            titleTv.setText(event.song.title);
            playChc.setChecked(true);
            currentTv.setText("00:00");
            durationTv.setText(event.song.getFormattedDuration());
            playerSb.setProgress(0);
            playerSb.setMax((int) event.song.duration);
        }
        else if (event.event == PlaybackEvent.PAUSE) {
            playChc.setChecked(false);
        }
        else if (event.event == PlaybackEvent.PLAY) {
            playChc.setChecked(true);
        }
        else if (event.event == PlaybackEvent.STOP) {
            playerBox.animate().y(drawerLayout.getHeight()).start();
        }
        else if (event.event == PlaybackEvent.REQUEST) {
            durationTv.setText("00:00");
            currentTv.setText("00:00");
            titleTv.setText(event.song.title + " " + getString(R.string.loading));
        }
        else if (event.event == PlaybackEvent.FAIL) {
            titleTv.setText(event.song.title + " " + getString(R.string.cannotPlay));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.info("onConnectionFailed" + connectionResult);
        AppUtils.snackbarFor(R.string.msgGenErr).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded. Progress set from position events has fromUser false, so
        // it is never posted back to the player.
        if (fromUser) {
            MainThreadBus.post(new IndexHolder(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching views that are being torn down. The
        // interstitial is destroyed only if it was created.
        MainThreadBus.unregister(this);
        if (exitAds != null) {
            exitAds.destroy();
        }
        super.onDestroy();
    }

    private void showPlayingSong(PagedSongs event) {
        playerBox.setVisibility(View.VISIBLE);
        // Puts the panel's top edge one panel height above the drawer's bottom; a drawer 1920 high
        // and a panel 200 high give y = 1720.
        int y = drawerLayout.getHeight() - playerBox.getHeight();
        playerBox.animate().y(y).start();
        // event.index must be a valid index into event.songs.
        SongModel song = event.songs.get(event.index);
        // The loading suffix stays until a PREPARED or FAIL event sets the title again.
        titleTv.setText(song.title + " " + getString(R.string.loading));
        playChc.setChecked(true);
        playerSb.setProgress(0);
    }

    private void initLogin() {
        // Looks the views up in header 0 of the navigation view and replaces whatever binding put
        // into these fields.
        logo = navigationView.getHeaderView(0).findViewById(R.id.logo);
        text1 = navigationView.getHeaderView(0).findViewById(R.id.text1);
        text2 = navigationView.getHeaderView(0).findViewById(R.id.text2);
        login = navigationView.getHeaderView(0).findViewById(R.id.login);

        // Asks for the email address on top of the default sign-in data.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this /* FragmentActivity */, this  /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        login.setSize(SignInButton.SIZE_STANDARD);
        login.setScopes(gso.getScopeArray());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("loginClick");
                AnalyticsDispatcher.track("login", "loginClick");
                // If checkNetwork reports no network, sign-in is not started.
                if (!AppUtils.checkNetwork()) {
                    return;
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, 9001);
            }
        });

        // After sign-in, updateLoginPanel labels text2 as logout. Clicking it signs out, and the
        // panel is reset only when the returned status is a success.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("logoutClick");
                AnalyticsDispatcher.track("login", "logoutClick");
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        Logger.info("logout result: " + status);
                        AnalyticsDispatcher.track("login", "logoutResult: " + status.isSuccess());
                        if (!status.isSuccess()) {
                            return;
                        }
                        // Restores the signed-out header and clears the stored login, so the next
                        // start shows the sign-in button.
                        login.setVisibility(View.VISIBLE);
                        logo.setImageResource(R.drawable.account_gray);
                        text1.setVisibility(View.GONE);
                        text2.setText(R.string.msgLogin);
                        settings.setLogin(null);
                    }
                });
            }
        });

        // Rebuilds the header from the stored login without contacting Google.
        LoginModel login = settings.getLogin();
        if (login != null) {
            updateLoginPanel(login);
        }
    }

    private void updateLoginPanel(LoginModel login) {

        Logger.info("updateLoginPanel:" + login);
        // The parameter hides the login button field, so the button is reached through this.login.
        this.login.setVisibility(View.GONE);
        text1.setVisibility(View.VISIBLE);
        text2.setText(R.string.logout);
        text1.setText(login.displayName);

        // Picasso shows one color while the photo loads and another if it fails; without a URL the
        // logo is left as it is.
        if (!StringUtil.isNullOrEmpty(login.photoUrl)) {
            Picasso.with(this).load(login.photoUrl)
                    .placeholder(R.color.gray2)
                    .error(R.color.gray3).into(logo);
        }
    }

    private void handleLibraryIntent(Intent intent) {
        // Only the presence of the key matters; its value is ignored.
        if (intent.getExtras() == null || !intent.getExtras().containsKey("library")) {
            return;
        }
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.mnLibrary));
    }

    private void handleSharedLink(Intent intent) {

        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        Logger.info("checkForShare: title:" + subject + " url:" + url);
        // Only text containing "youtu" is handled as a shared link, which covers both the long and
        // short forms checked below.
        if (StringUtil.isNullOrEmpty(url) || !url.contains("youtu")) {
            return;
        }

        SongModel song = new SongModel();
        song.isComingFromShare = true;

        if (url.contains("watch?v=")) {
            // The id is what follows "watch?v=" up to the next parameter: "watch?v=abc123&t=10"
            // gives "abc123". The title is the subject before its last '-', trimmed, so "Song Name -
            // Channel" gives "Song Name".
            song.id = url.substring(url.indexOf("watch?v=") + 8).split("&")[0];
            // With no subject or no '-', the title falls back to the id, so "abc123" gives
            // "youtube-abc123"; only a title taken from the subject starts a search.
            int i = subject == null ? -1 : subject.lastIndexOf("-");
            if (i == -1) {
                song.title = "youtube-" + song.id;
            }
            else {
                song.title = subject.substring(0, i).trim();
                handlePushSearch(new Intent().putExtra(Intent.EXTRA_TEXT, song.title));
            }
        }
        else {
            // Short links take the id after the last '/'. The title is the text between the first
            // and last double quotes in the subject; with fewer than two quotes there is none.
            song.id = url.substring(url.lastIndexOf("/") + 1);
            int x = subject == null ? -1 : subject.indexOf("\"");
            int y = subject == null ? -1 : subject.lastIndexOf("\"");
            if (x == -1 || x == y) {
                song.title = "youtube-" + song.id;
            }
            else {
                song.title = subject.substring(x + 1, y).trim();
                handlePushSearch(new Intent().putExtra(Intent.EXTRA_TEXT, song.title));
            }
        }
        // Short and long links are downloaded the same way, from source PEGGO. The
        // isComingFromShare flag set above is what onDownload checks.
        downloader.downloadWithSource(SourceType.PEGGO, song);
        AppUtils.makeSnackbar(getString(R.string.dowloadingSong, song.title)).show();
    }

    private void handlePushSearch(Intent intent) {

        final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        Logger.info("checkForPushSearch: " + text);
        // Skips empty text and URLs, so only plain text becomes a search.
        if (StringUtil.isNullOrEmpty(text) || text.startsWith("http")) {
            return;
        }

        // Runs the search after the platform's long animation duration, posted through the
        // drawer's handler, and calls onSearchEvent directly rather than through the bus.
        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSearchEvent(new QueryHolder(text));
            }
        }, getResources().getInteger(android.R.integer.config_longAnimTime));
    }
}

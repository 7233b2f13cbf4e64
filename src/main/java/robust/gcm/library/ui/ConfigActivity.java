/*
 * Shows a diagnostics and debug-settings screen. onCreate fills a text view with app and device
 * details and sets three toggles from the current debug, forced-ad and forced-rater state. The
 * public methods taking a View have the shape of layout click handlers: they write toggle state
 * back, clear data, run the bootstrap check, route, share, or open settings. pushes starts an
 * async load whose result reaches onResponse through MainThreadBus. The activity is registered on
 * that bus only between onResume and onPause.
 */
package robust.gcm.library.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import mzk.lyrc.R;

import robust.dev.ui.LyricsActivity;
import robust.gcm.library.model.MessageModel;
import robust.shared.GeneralUtil;

import unnamed.AdTrap;
import unnamed.AppBootstrap;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.DebugSettings;
import unnamed.LocaleGate;
import unnamed.MainThreadBus;
import unnamed.Rater;
import com.squareup.otto.Subscribe;

public class ConfigActivity extends AppCompatActivity {
  private ToggleButton debugToggle;
  private ToggleButton adsToggle;
  private ToggleButton raterToggle;
  private TextView infoText;

  @Override
  protected void onResume() {
    super.onResume();
    // Registered only while resumed, so a push list that finishes loading after onPause is not
    // shown.
    MainThreadBus.register(this);
  }

  @Override
  protected void onPause() {
    MainThreadBus.unregister(this);
    super.onPause();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_config);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle("configs");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    infoText = findViewById(R.id.info);
    debugToggle = findViewById(R.id.debug);
    adsToggle = findViewById(R.id.ads);
    raterToggle = findViewById(R.id.rater);

    infoText.setText(buildInfo());
    // The toggles are read from stored state on each create and change it only when their handlers
    // run.
    debugToggle.setChecked(DebugSettings.isDebugBuild());
    adsToggle.setChecked(AdTrap.isForced());
    raterToggle.setChecked(Rater.isForced());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  public void clearData(View v) {
    AppUtils.clearAppData(getApplication());
  }

  public void register(View v) {
  }

  public void toggleRater(View v) {
    // A ToggleButton flips before its click handler runs, so the saved value matches what the user
    // now sees.
    Rater.setForced(raterToggle.isChecked());
  }

  public void toggleDebug(View v) {
    DebugSettings.setDebugBuild(debugToggle.isChecked());
  }

  public void toggleAds(View v) {
    AdTrap.setForced(adsToggle.isChecked());
  }

  public void share(View v) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "app info");
    intent.putExtra(Intent.EXTRA_TEXT, buildInfo());
    startActivity(Intent.createChooser(intent, getString(R.string.share)));
  }

  public void init(View v) {
    AppBootstrap.checkInBackground(this);
  }

  public void location(View v) {
    // Setting skipChecks before route lets the gate open LyricsActivity without its usual checks;
    // this method never resets the flag.
    LocaleGate.skipChecks = true;
    LocaleGate.route(this, LyricsActivity.class);
  }

  public void pushes(View v) {
    infoText.setText("loading..");
    // The loaded messages arrive in onResponse through the bus
    DebugSettings.createPushStore(this).loadAsync();
  }

  private String buildInfo() {
    // Each entry ends with a blank line so the values read as separate blocks, both on screen and
    // in the shared text.
    String infoText = "regId: " + FirebaseInstanceId.getInstance().getToken() + "\n\n";
    infoText += "versionName: " + AppInfo.getVersionName() + "\n\n";
    infoText += "versionCode: " + AppInfo.getVersionCode() + "\n\n";
    infoText += "packageName: " + getPackageName() + "\n\n";
    infoText += "deviceId: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "\n\n";
    infoText += "init data: " + GeneralUtil.toJson(AppBootstrap.loadInitModel(this)) + "\n";

    return infoText;
  }

  /**
   * Otto picks this method for posted events whose type is ArrayList; the parameter type alone
   * selects it.
   */
  @Subscribe
  public void onResponse(ArrayList<MessageModel> messages) {
    String info = "";
    // Lines appear in reverse index order, each prefixed with its index: three messages give lines
    // starting 2, 1, 0.
    for (int i = messages.size() - 1; i >= 0; i--) {
      info += i + ". " + messages.get(i) + "\n";
    }

    infoText.setText(info);
  }

  public void appSettings(View v) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package: URI points the system app-details screen at this app.
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivity(intent);
  }
}

/*
 * Singleton enum over the app's default shared preferences. It stores the repeat and shuffle
 * flags, the chosen song source and the login. Writes use apply, so they complete asynchronously.
 * When a value is unset, reads return false for the flags and PEGGO for the source.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import robust.gcm.library.model.LoginModel;

public enum Preferences {
  INSTANCE;

  private final SharedPreferences prefs;

  Preferences() {
    prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
  }

  public void setRepeat(boolean repeat) {
    prefs.edit().putBoolean("REPEAT", repeat).apply();
  }

  public Boolean isRepeat() {
    return prefs.getBoolean("REPEAT", false);
  }

  public void setShuffle(boolean shuffle) {
    prefs.edit().putBoolean("SHUFFLE", shuffle).apply();
  }

  public Boolean isShuffle() {
    return prefs.getBoolean("SHUFFLE", false);
  }

  public void setSource(SourceType source) {
    prefs.edit().putString("SOURCE", source.name()).apply();
  }

  public SourceType getSource() {
    // valueOf throws if the stored name no longer matches any SourceType constant.
    return SourceType.valueOf(prefs.getString("SOURCE", SourceType.PEGGO.name()));
  }

  public void setLogin(LoginModel login) {
    if (login == null) {
      // A null login removes the stored entry.
      prefs.edit().remove("LOGIN").apply();
      return;
    }

    prefs.edit().putString("LOGIN", login.toJson()).apply();
  }

  public LoginModel getLogin() {
    String json = prefs.getString("LOGIN", "");
    return LoginModel.fromJson(json, LoginModel.class);
  }
}

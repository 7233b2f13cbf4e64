/*
 * Sends each event to Firebase Analytics. The category becomes the event name, and the action
 * becomes a bundle key set to 1.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventSink implements AnalyticsSink {
  private final FirebaseAnalytics firebaseAnalytics =
      FirebaseAnalytics.getInstance(AppContextHolder.context);

  @Override
  public void track(String category, String action) {
    Bundle bundle = new Bundle();
    bundle.putInt(action, 1);
    firebaseAnalytics.logEvent(category, bundle);
  }
}

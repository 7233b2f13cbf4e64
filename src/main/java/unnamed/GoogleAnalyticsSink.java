/*
 * Sends category/action events to a Google Analytics tracker built from a property ID string
 * resource. If setup fails, the error is logged and the tracker stays null. After that, every
 * track call returns without sending anything.
 */
package unnamed;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import mzk.lyrc.R;

/**
 * Sends events to GA.
 */
public class GoogleAnalyticsSink implements AnalyticsSink {
  private Tracker tracker;

  public GoogleAnalyticsSink() {
    try {
      String propertyId = AppContextHolder.context.getString(R.string.analyticsID);
      tracker = GoogleAnalytics.getInstance(AppContextHolder.context).newTracker(propertyId);
      // The session timeout is given in seconds, so 300 means five minutes.
      tracker.setSessionTimeout(300L);
      tracker.enableAutoActivityTracking(true);
      tracker.enableExceptionReporting(true);
      tracker.enableAdvertisingIdCollection(true);
    } catch (Exception e) {
      Logger.warning(e);
    }
  }

  @Override
  public void track(String category, String action) {
    if (tracker == null) {
      return;
    }

    tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
  }
}

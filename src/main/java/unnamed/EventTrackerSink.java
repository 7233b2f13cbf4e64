/*
 * Logs each event through the shared logger, with the action stored under "value".
 */
package unnamed;

public class EventTrackerSink implements AnalyticsSink {
  @Override
  public void track(String category, String action) {
    Analytics.getLogger().log(new EventBuilder(category).put("value", action));
  }
}

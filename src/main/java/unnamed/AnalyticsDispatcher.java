/*
 * Passes each category/action event to a fixed list of analytics sinks, in the order they were
 * registered. The list is built once, when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDispatcher {
  private static List<AnalyticsSink> sinks = new ArrayList<>();

  static {
    sinks.add(new GoogleAnalyticsSink());
    sinks.add(new EventTrackerSink());
    sinks.add(new FirebaseEventSink());
  }

  public static void track(String category, String action) {
    for (AnalyticsSink sink : sinks) {
      sink.track(category, action);
    }
  }
}

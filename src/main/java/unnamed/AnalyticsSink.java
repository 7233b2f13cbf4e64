/*
 * Interface each analytics backend implements to receive one category/action event.
 */
package unnamed;

public interface AnalyticsSink {
  void track(String category, String action);
}

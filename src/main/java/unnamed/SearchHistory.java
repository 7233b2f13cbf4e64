/*
 * Keeps the last five distinct search queries in the file cache for 120 days, most recent first.
 * Adding a query runs on a new thread. That thread reads the list, moves or inserts the query at
 * the front, drops the oldest entry past five, and writes the list back. Reading returns the
 * cached list, or an empty list if nothing is cached.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SearchHistory {
  private static final String HISTORY_KEY = String.valueOf("HISTORY".hashCode());
  private static SearchHistory instance = new SearchHistory();
  private static final FileCache cache = AppUtils.cacheDirectory();

  private SearchHistory() {
  }

  public static SearchHistory getInstance() {
    return instance;
  }

  public void addToFrontAsync(final String query) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // One read-and-rewrite at a time, so quick searches don't drop each other's query.
        synchronized (SearchHistory.this) {
          List<String> history = readHistory();
          // A repeated query is moved rather than duplicated. For example, adding b to [a, b, c]
          // gives [b, a, c].
          if (history.contains(query)) {
            history.remove(query);
          }

          history.add(0, query);
          if (history.size() > 5) {
            history.remove(history.size() - 1);
          }

          cache.put(HISTORY_KEY, (Serializable) history, TimeUnit.DAYS.toMillis(120));
          Logger.info("addToFrontAsync: " + history);
        }
      }
    }).start();
  }

  public List<String> getAll() {
    List<String> history = readHistory();
    Logger.info("getAll: " + history);
    return history;
  }

  private List<String> readHistory() {
    //noinspection unchecked
    ArrayList<String> history = (ArrayList<String>) cache.get(HISTORY_KEY);
    if (history == null) {
      history = new ArrayList<>();
    }

    return history;
  }
}

/*
 * Loads the popular-songs list on a new background thread, checking the cache first. A file-cache
 * hit under a fixed key is used as it is. On a miss, the list is fetched from the API client and
 * cached for the expiration time the response carries. In either case the items are handed to the
 * main-thread bus as a SongsResult, or the exception is handed over if loading failed.
 */
package unnamed;

import robust.shared.model.SongsResponse;

public final class PopularSongsRepository {
  public static final PopularSongsRepository instance = new PopularSongsRepository();
  private static final FileCache cache = AppUtils.cacheDirectory();

  private PopularSongsRepository() {
  }

  public void loadPopularAsync() {
    Logger.info("popularAsync");
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String cacheKey = "1470862634";
          SongsResponse result = (SongsResponse) cache.get(cacheKey);
          Logger.info("popularAsync isCache: " + (result != null));
          if (result == null) {
            result = ApiClient.instance.fetchPopular();
            long cacheDuration = result.cacheExpiration;
            cache.put(cacheKey, result, cacheDuration);
          }

          Logger.info("popularAsync result.size: " + result.items.size());
          Logger.info("popularAsync result: " + result);
          MainThreadBus.handOff(this, new SongsResult(result.items, null));
        } catch (Exception e) {
          AppUtils.logError(e);
          MainThreadBus.handOff(this, new SongsResult(null, e));
        }
      }
    }).start();
  }
}

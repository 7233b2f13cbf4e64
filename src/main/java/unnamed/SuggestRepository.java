/*
 * Fetches keyword suggestions on a new background thread, checking the file cache first under a
 * key derived from the keyword. A missing or empty cached list triggers a fetch. The fetched list
 * is then cached, even when it is empty. The result is handed to the main-thread bus as a
 * SimpleResultList, or the exception is handed over if loading failed.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import robust.shared.GeneralUtil;
import robust.shared.StringUtil;
import robust.shared.model.SimpleResultModel;

/**
 * Loads search keyword suggestions and caches them for three days.
 */
public final class SuggestRepository {
  public static final SuggestRepository instance = new SuggestRepository();
  private static final FileCache cache = AppUtils.cacheDirectory();
  private static final long cacheDuration = TimeUnit.DAYS.toMillis(3);

  private SuggestRepository() {
  }

  public void loadSuggestionsAsync(final String keyword) {
    Logger.info("suggestAsync " + keyword);
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // The key is the hash of "SUGGEST" plus the keyword, so two keywords with the same hash
          // share one cache entry.
          String cacheKey = String.valueOf(("SUGGEST" + keyword).hashCode());
          List<SimpleResultModel> result = (List<SimpleResultModel>) cache.get(cacheKey);
          Logger.info("isCache: " + (result != null));
          if (GeneralUtil.isNullOrEmpty(result)) {
            result = fetchSuggestions(keyword);
            cache.put(cacheKey, (Serializable) result, cacheDuration);
          }

          Logger.info("result.size: " + result.size());
          Logger.info("result: " + result);
          MainThreadBus.handOff(this, new SimpleResultList(result, null));
        } catch (Exception e) {
          AppUtils.logError(e);
          MainThreadBus.handOff(this, new SimpleResultList(null, e));
        }
      }
    }).start();
  }

  private List<SimpleResultModel> fetchSuggestions(String keyword) {
    List<SimpleResultModel> result = new ArrayList<>();
    // The keyword is appended to suggestUrl URL-encoded. A null or empty response yields an empty
    // list.
    String secretResult = ApiClient.instance.fetchUrl(AppUtils.suggestUrl + AppUtils.urlEncode(keyword));
    if (StringUtil.isNullOrEmpty(secretResult)) {
      return result;
    }

    try {
      JSONArray resultArray = new JSONArray(secretResult);
      // The response is a JSON array whose second element is the array of suggestion strings;
      // element 0 is never read.
      JSONArray array = resultArray.getJSONArray(1);
      for (int i = 0; i < array.length(); i++) {
        String str = array.getString(i);
        result.add(new SimpleResultModel(str));
      }
    } catch (JSONException e) {
      AppUtils.logError(e);
    }

    return result;
  }
}

/*
 * A null-or-empty check and JSON conversion through one shared Gson instance, which callers reach
 * through these static methods.
 */
package robust.shared;

import com.google.gson.Gson;

import java.util.Collection;

public class GeneralUtil {
    /**
     * A single Gson is reused; Gson instances are thread-safe, so the background search threads
     * can share it.
     */
    private static final Gson gson = new Gson();

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null for an empty string; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}

/*
 * Shares one static map across all instances; start adds the package name, and report sends the
 * whole map with the error to Diagnostics.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps build facts (hash, time) and reports errors together with them.
 */
public class BuildInfoModule implements Diagnostics.Kit {
    /**
     * LinkedHashMap keeps keys in insertion order, so the report prints them in the order they
     * were added; a repeated key keeps its first position.
     */
    private static final Map<String, String> info = new LinkedHashMap<>();

    @Override
    public void start(Context context) {
        put("package", context.getPackageName());
    }

    public static void put(String key, String value) {
        info.put(key, value);
    }

    public static void report(Throwable error) {
        Diagnostics.get().log("BuildInfo", "error with " + info, error);
    }
}

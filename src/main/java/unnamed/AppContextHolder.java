/*
 * Holds one process-wide Context in a mutable static field that callers set and read directly.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    public static Context context;
}

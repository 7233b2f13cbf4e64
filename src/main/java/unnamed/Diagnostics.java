/*
 * A single instance logs tagged messages; init only calls the kit's start and keeps no reference
 * to the kit.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the analytics kit's modules and logs what they report.
 */
public class Diagnostics {
    private static final Diagnostics instance = new Diagnostics();

    public static void init(Context context, Kit kit) {
        kit.start(context);
    }

    public static Diagnostics get() {
        return instance;
    }

    public void log(String tag, String message, Throwable error) {
        Logger.infoTagged(tag, message);
        // A null error means a plain message; otherwise the error is also logged as a warning.
        if (error != null) Logger.warning(error);
    }

    public interface Kit {
        void start(Context context);
    }
}

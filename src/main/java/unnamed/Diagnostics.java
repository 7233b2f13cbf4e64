package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the analytics kit's modules and logs what they report.
 */
public class Diagnostics {
    private static final Diagnostics instance = new Diagnostics();
    private final List<Kit> kits = new ArrayList<>();

    public static void init(Context context, Kit kit) {
        kit.start(context);
        instance.kits.add(kit);
    }

    public static Diagnostics get() {
        return instance;
    }

    public void log(String tag, String message, Throwable error) {
        Logger.infoTagged(tag, message + " (" + kits.size() + " kits)");
        if (error != null) Logger.warning(error);
    }

    public interface Kit {
        void start(Context context);
    }
}

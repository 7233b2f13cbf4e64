/*
 * Writes info and warning messages to the Android log only when DebugSettings reports a debug
 * build. Each message is tagged with the simple name of the calling class unless a tag is given.
 */
package unnamed;

import android.util.Log;

import robust.shared.StringUtil;

public class Logger {
    public static void info(String message) {
        infoTagged(callerTag(), message);
    }
    public static void infoTagged(String tag, String message) {
        if (!DebugSettings.isDebugBuild()) return;
        // A null or empty tag becomes "qq", and a null or empty message becomes "-".
        Log.i(StringUtil.isNullOrEmpty(tag) ? "qq" : tag, StringUtil.isNullOrEmpty(message) ? "-" : message);
    }
    public static void warning(Throwable throwable) {
        if (!DebugSettings.isDebugBuild()) return;
        Log.w(callerTag(), throwable);
    }

    // Simple name of the first calling class outside Thread and Logger
    private static String callerTag() {
        for (
                StackTraceElement ste :
                Thread.currentThread().getStackTrace()) {
            // Native frames and Thread frames cover the stack-capture calls at the top of the
            // trace.
            if (ste.isNativeMethod()) continue;
            if (ste.getClassName().equals(Thread.class.getName())) continue;
            if (ste.getClassName().equals(Logger.class.getName())) continue;
            // Drops the inner-class suffix and the package, e.g. "unnamed.AppBootstrap$1" yields
            // "AppBootstrap".
            String[] ss = ste.getClassName().split("\\$")[0].split("\\.");
            return ss[ss.length - 1];
        }
        return "qq";
    }
}

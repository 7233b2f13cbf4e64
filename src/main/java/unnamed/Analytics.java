/*
 * Holds the current event logger in a static slot that start replaces. Every event is written to
 * the app log. Once a mirror exists, the event is also copied into a Bundle of string values and
 * passed to it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * The kit's event logger: logs each event and mirrors it to AppMeasurement where that class loads.
 */
public class Analytics implements Diagnostics.Kit {
    /**
     * A default instance exists before start, so getLogger never returns null, but its events
     * reach only the log.
     */
    private static Analytics current = new Analytics();
    private AnalyticsLogger mirror;

    @Override
    public void start(Context context) {
        mirror = AppMeasurementLogger.create(context);
        current = this;
    }

    public static Analytics getLogger() {
        return current;
    }

    public void log(EventBuilder event) {
        Logger.infoTagged("Analytics", event.toString());
        // mirror stays null until start has run.
        if (mirror == null) return;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> attribute : event.customAttributes.entrySet()) {
            // String.valueOf turns every value, null included, into text, so the bundle holds only
            // strings.
            bundle.putString(attribute.getKey(), String.valueOf(attribute.getValue()));
        }
        mirror.logEvent(event.getEventName(), bundle);
    }
}

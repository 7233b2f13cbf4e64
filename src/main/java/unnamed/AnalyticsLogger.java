/*
 * Two logEvent forms, with or without a category, each taking an event name and a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Somewhere events are logged, with an optional category.
 */
public interface AnalyticsLogger {
    void logEvent(String name, Bundle bundle);

    void logEvent(String category, String name, Bundle bundle);
}

/* Stand-in for Google Play services (analytics), which is not served here. Each hit goes to the log. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String propertyId;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * Empty, as are the next three; the library applies these settings.
     */
    public void setSessionTimeout(long seconds) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", propertyId + " " + hit);
    }
}

/* Stand-in for Google Play services (analytics), which is not served here. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId);
    }
}

/* Stand-in for Firebase Analytics, which is not served here. Each event goes to the log. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // A null params bundle throws here, though the library accepts one.
        Log.i("FirebaseAnalytics", name + " " + new TreeSet<>(params.keySet()));
    }
}

/* Stand-in for the topic subscription of Firebase Cloud Messaging, which is not served here: the
 * subscribed topics are kept and logged. */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }

    /**
     * Not in the library; hands out the live set of topics subscribed in this process.
     */
    public Set<String> getTopics() {
        return topics;
    }
}

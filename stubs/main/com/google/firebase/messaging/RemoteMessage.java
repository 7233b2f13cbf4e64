/* Stand-in for Firebase Cloud Messaging, which is not served here. Built from a push's extras: "from" and
 * "google.message_id" are the envelope, the other keys its data; a() is the sender, b() the
 * data, c() the message id and d() the notification part, which data pushes don't have. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String a() {
        return extras.getString("from");
    }

    public Map<String, String> b() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.startsWith("google.")) data.put(key, extras.getString(key));
        }
        return data;
    }

    public String c() {
        return extras.getString("google.message_id");
    }

    public Notification d() {
        return null;
    }

    public static class Notification {
        public String a() {
            return null;
        }

        public String b() {
            return null;
        }
    }
}

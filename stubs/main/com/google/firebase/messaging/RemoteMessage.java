/* Stand-in for Firebase Cloud Messaging, which is not served here. Built from a push's extras:
 * "from" and the "google." keys are the envelope, the other keys its data; data pushes have no
 * notification part. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getTo() {
        return extras.getString("google.to");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Keys such as collapse_key or those starting with gcm. stay in the data here, though
            // the library drops them.
            if (!key.equals("from") && !key.startsWith("google.")) data.put(key, extras.getString(key));
        }
        return data;
    }

    public String getMessageId() {
        return extras.getString("google.message_id");
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getTitle() {
            return null;
        }

        public String getBody() {
            return null;
        }
    }
}

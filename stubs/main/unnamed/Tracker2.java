/* Stand-in for the push topic subscription of Firebase Cloud Messaging, which is not served here:
 * the subscribed topics are kept and logged. */
package unnamed;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class Tracker2 {
    private static final Tracker2 instance = new Tracker2();
    private final Set<String> topics = new LinkedHashSet<>();

    public static Tracker2 getInstance() {
        return instance;
    }

    public void subscribe(String topic) {
        topics.add(topic);
        Log.i("Tracker2", "subscribed to " + topic);
    }

    public Set<String> getTopics() {
        return topics;
    }
}

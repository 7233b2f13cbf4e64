/*
 * Base for events that collect attributes in insertion order; each key passes through
 * EventNameSanitizer first.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event's attributes; put returns the event itself so calls chain.
 */
public abstract class BaseEvent<T extends BaseEvent> {
    protected final Map<String, Object> customAttributes = new LinkedHashMap<>();

    public T put(String key, String value) {
        customAttributes.put(EventNameSanitizer.sanitize(key), value);
        // The cast is unchecked; it holds when a subclass names itself as T.
        return (T) this;
    }
}

/*
 * Names a custom analytics event, sanitizing the name on construction, while BaseEvent holds the
 * attributes.
 */
package unnamed;

public class EventBuilder extends BaseEvent<EventBuilder> {

    private final String eventName;

    public EventBuilder(String eventName) {
        // A null name fails here with a clear message rather than inside the sanitizer.
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = EventNameSanitizer.sanitize(eventName);
    }

    String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\", customAttributes:" + this.customAttributes + "}";
    }
}

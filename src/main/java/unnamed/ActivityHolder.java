/*
 * One static slot shared across the app; it holds a strong reference to the activity until
 * setCurrent replaces it.
 */
package unnamed;

import android.app.Activity;

/**
 * The activity in front, as the last one to be created or resumed set it.
 */
public class ActivityHolder {
    private static Activity current;

    public static Activity getCurrent() {
        return current;
    }

    public static void setCurrent(Activity activity) {
        current = activity;
    }
}

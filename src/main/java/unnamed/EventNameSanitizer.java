/*
 * Pure string cleanup, which BaseEvent applies to attribute keys.
 */
package unnamed;

/**
 * Event names keep letters, digits and underscores, start with a letter and have at most 40
 * characters, as analytics back ends accept them.
 */
public class EventNameSanitizer {
    public static String sanitize(String name) {
        // Each disallowed character becomes one underscore: " play song!" trims to "play song!"
        // and becomes "play_song_".
        String clean = name.trim().replaceAll("[^A-Za-z0-9_]", "_");
        // An empty name, or one that starts with a digit or underscore, gets a prefix: "3d"
        // becomes "e_3d".
        if (clean.isEmpty() || !Character.isLetter(clean.charAt(0))) clean = "e_" + clean;
        return clean.length() > 40 ? clean.substring(0, 40) : clean;
    }
}

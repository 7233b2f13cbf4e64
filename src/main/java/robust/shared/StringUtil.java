/*
 * A single null-or-empty test for strings; text made only of whitespace counts as non-empty.
 */
package robust.shared;

public class StringUtil {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

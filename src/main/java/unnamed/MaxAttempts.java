/*
 * Holds a fixed limit that is compared against the failure count.
 */
package unnamed;

/**
 * Caps how many failed attempts are retried.
 */
class MaxAttempts {
    private final int max;

    MaxAttempts(int max) {
        this.max = max;
    }

    boolean allows(int failures) {
        // With max 3, failures 0, 1 and 2 allow another try; 3 does not.
        return failures < max;
    }
}

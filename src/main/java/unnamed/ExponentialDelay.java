/*
 * Pure delay calculation with no state beyond its two settings.
 */
package unnamed;

/**
 * base * power^retries milliseconds: 1000 and 8 give 1 s, 8 s, 64 s and so on.
 */
class ExponentialDelay {
    private final long baseMillis;
    private final int power;

    ExponentialDelay(long baseMillis, int power) {
        this.baseMillis = baseMillis;
        this.power = power;
    }

    long delayMillis(int retries) {
        // Math.pow works in double, so a very large retry count saturates the cast at
        // Long.MAX_VALUE instead of wrapping.
        return (long) (baseMillis * Math.pow(power, retries));
    }
}

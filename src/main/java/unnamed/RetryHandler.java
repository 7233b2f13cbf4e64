/*
 * Not synchronized itself, because RetryThrottle wraps it with locks; all times are nanoTime
 * values passed in by the caller.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Counts failures and tells when the next attempt is due: never past the attempt cap, else once
 * the back-off delay after the last failure has passed.
 */
class RetryHandler {
    private final BackoffPolicy policy;
    private final MaxAttempts maxAttempts;
    private int failures;
    private long retryAtNanos;

    RetryHandler(BackoffPolicy policy, MaxAttempts maxAttempts) {
        this.policy = policy;
        this.maxAttempts = maxAttempts;
    }

    boolean canRetry(long nanoTime) {
        // With zero failures a try is always allowed, whatever the time.
        return failures == 0 || (maxAttempts.allows(failures) && nanoTime >= retryAtNanos);
    }

    void recordFailure(long nanoTime) {
        // The delay uses the count before it is incremented, so the first failure waits
        // delayMillis(0), which with base 1000 is about 1 s.
        retryAtNanos = nanoTime + TimeUnit.MILLISECONDS.toNanos(policy.delayMillis(failures));
        failures++;
    }

    void reset() {
        // Clears both fields so the next check passes at once.
        failures = 0;
        retryAtNanos = 0;
    }
}

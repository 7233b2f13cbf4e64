/*
 * RetryHandler uses this to space out failed attempts.
 */
package unnamed;

import java.util.Random;

/**
 * The exponential delay, spread by up to jitterPercent either way so that retries don't line up.
 */
class BackoffPolicy {
    private final ExponentialDelay delay;
    private final double jitterPercent;
    private final Random random = new Random();

    BackoffPolicy(ExponentialDelay delay, double jitterPercent) {
        this.delay = delay;
        this.jitterPercent = jitterPercent;
    }

    long delayMillis(int retries) {
        // nextDouble in [0,1) maps to [-1,1); with jitterPercent 0.1 the factor runs from 0.9 to
        // just under 1.1, so an 8000 ms delay becomes 7200 to 8800 ms.
        double jitter = 1 + jitterPercent * (2 * random.nextDouble() - 1);
        return (long) (delay.delayMillis(retries) * jitter);
    }
}

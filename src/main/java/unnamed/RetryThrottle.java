/*
 * Each method is synchronized on the throttle, so calls from different threads never interleave
 * inside RetryHandler.
 */
package unnamed;

/**
 * Lets a submission through only when the retry handler says one is due.
 */
class RetryThrottle {
    private final RetryHandler handler;

    RetryThrottle(RetryHandler handler) {
        this.handler = handler;
    }

    synchronized boolean canSubmit(long nanoTime) {
        return handler.canRetry(nanoTime);
    }

    synchronized void recordFailure(long nanoTime) {
        handler.recordFailure(nanoTime);
    }

    synchronized void reset() {
        handler.reset();
    }
}

/*
 * A FileSink that passes files to a FileWriter but refuses attempts while the RetryThrottle says
 * to wait. A successful write resets the throttle, and a failed write records the failure time so
 * later submits are held back.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ThrottledFileSink implements FileSink{
    private final FileWriter writer;
    private final RetryThrottle throttle;

    public static ThrottledFileSink create(FileWriter writer){
        // Wires the default chain: a backoff policy and an attempt limit go into a RetryHandler,
        // which the throttle consults.
        BackoffPolicy policy = new BackoffPolicy(new ExponentialDelay(1000L,8), 0.1);
        MaxAttempts maxAttempts = new MaxAttempts(5);
        RetryHandler retryHandler = new RetryHandler(policy,maxAttempts);
        RetryThrottle throttle = new RetryThrottle(retryHandler);
        return new ThrottledFileSink(writer,throttle);
    }

    ThrottledFileSink(FileWriter writer, RetryThrottle retryThrottle) {
        this.writer = writer;
        this.throttle = retryThrottle;
    }

    @Override
    public boolean submit(List<File> files) {
        // One timestamp is used both to ask the throttle and to record a failure, so both see the
        // same instant. A false return means the attempt was either throttled or failed, and
        // callers cannot tell which.
        long nanoTime = System.nanoTime();
        if (!throttle.canSubmit(nanoTime))
            return false;
        boolean success = writer.write(files);
        if (success) {
            throttle.reset();
            return true;
        }
        throttle.recordFailure(nanoTime);
        return false;
    }
}

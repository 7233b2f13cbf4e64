/*
 * Notifies listeners once the app has stayed in the background for a fixed delay. onBackground
 * schedules one delayed task on the given executor and stores its future in pending. onForeground
 * clears and cancels that future, so a quick return suppresses the notification. The detector
 * starts in the background state, so onForeground must be called before onBackground can schedule
 * anything.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class BackgroundDetector {
    private final List<Listener> listeners;
    private final ScheduledExecutorService executor;
    private volatile boolean enabled;
    /**
     * Holds at most one scheduled task, and the task clears it itself before notifying.
     */
    final AtomicReference<ScheduledFuture<?>> pending;
    boolean inBackground;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void notifyListeners() {
        for (Listener listener : listeners) listener.onIdle();
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void onForeground() {
        this.inBackground = false;
        ScheduledFuture removed = this.pending.getAndSet(null);
        // cancel(false) lets a task that is already running finish notifying.
        if(removed != null) removed.cancel(false);
    }

    // Listeners are notified once the app has stayed in the background for 5 seconds
    public void onBackground() {
        // Repeated background calls without a foreground call in between are ignored, as is any
        // call while disabled.
        if(!this.enabled || this.inBackground) return;
        this.inBackground = true;

        try {
            // compareAndSet stores the new future only when no task is already pending.
            this.pending.compareAndSet(null, this.executor.schedule(new Runnable() {
                public void run() {
                    BackgroundDetector.this.pending.set(null);
                    BackgroundDetector.this.notifyListeners();
                }
            }, 5000L, TimeUnit.MILLISECONDS));
        } catch (RejectedExecutionException e) {
            Diagnostics.get().log("Answers", "Failed to schedule background detector", e);
        }
    }

    public BackgroundDetector(ScheduledExecutorService executor) {
        this.inBackground = true;
        this.executor = executor;
        this.listeners = new ArrayList();
        this.enabled = true;
        this.pending = new AtomicReference();
    }

    public interface Listener {
        void onIdle();
    }
}

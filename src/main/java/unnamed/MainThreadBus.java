/*
 * Wraps one static event bus that requires the main thread, so every register, unregister and post
 * is queued on the main looper and runs there in call order. Bus errors are logged rather than
 * thrown, because they happen on the main thread after the caller has returned.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadBus {

    private static Bus bus = new SafeEventBus();

    public static void register(final Object object) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.register(object);
                } catch (Exception e) {
                    Logger.warning(e);
                }
            }
        });
    }

    public static void unregister(final Object object) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.unregister(object);
                } catch (Exception e) {
                    Logger.warning(e);
                }
            }
        });
    }

    public static void post(final Object event) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.post(event);
                } catch (Exception e) {
                    Logger.warning(e);
                }
            }
        });

    }

    /**
     * The three steps are queued in order, so the object is registered when the event is posted
     * and removed right after; subscribers registered elsewhere also receive the event.
     */
    public static void handOff(Object object, Object event) {
        register(object);
        post(event);
        unregister(object);
    }

    private static void runOnMain(Runnable runnable) {
        try {
            // Even when called on the main thread, the runnable runs later rather than inline.
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            Logger.warning(e);
        }
    }
}

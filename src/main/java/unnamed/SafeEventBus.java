/*
 * An Otto bus bound to the main thread that tracks registered objects, so a duplicate register or
 * an unregister of an unknown object is ignored instead of reaching Otto.
 */
package unnamed;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;

public class SafeEventBus extends Bus {

    /**
     * Membership is decided by equals through contains, with a linear scan on each call.
     */
    private ArrayList registered = new ArrayList();

    public SafeEventBus() {
        super(ThreadEnforcer.MAIN);
    }

    @Override
    public void register(Object object) {
        if(registered.contains(object)) return;
        registered.add(object);
        super.register(object);
    }

    @Override
    public void unregister(Object object) {
        if(!registered.contains(object)) return;
        registered.remove(object);
        super.unregister(object);
    }
}

/*
 * Logs the concrete subclass name at create and destroy, and routes getLayoutId through
 * getLayoutRes.
 */
package unnamed;

import android.os.Bundle;

/**
 * BaseFragment that logs its screen's lifecycle; subclasses name their layout in getLayoutRes.
 */
public class LoggingFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate: " + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Logged before super, so the entry is written even if the parent's teardown throws.
        Logger.info("onDestroy: " + getClass().getSimpleName());
        super.onDestroy();
    }

    protected int getLayoutRes() {
        // 0 is not a valid resource id, so a subclass that shows a layout must override this.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }
}

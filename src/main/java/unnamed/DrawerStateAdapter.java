/*
 * Gives no-op versions of all four DrawerLayout callbacks.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * DrawerListener with empty methods, so a caller overrides only what it needs.
 */
public class DrawerStateAdapter implements DrawerLayout.DrawerListener {
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

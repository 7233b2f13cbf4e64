/*
 * Counts searches in the default shared preferences, so the count survives restarts. Reads the
 * modulus from the loaded init model. When a count is due, swaps a fresh banner into the given
 * layout. The forced flag is static, so it applies to every instance.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a banner in the search screen's box on every intCount-th search, or on each one when
 * forced.
 */
public class AdTrap {
    private static Boolean forcedValue;
    private final LinearLayout holder;
    private BannerAd banner;

    public AdTrap(LinearLayout holder) {
        this.holder = holder;
    }

    public void showIfDue() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
        // The count starts at 1 on first use; with intCount 3, counts 3, 6 and 9 show a banner and
        // all others return early.
        int count = preferences.getInt("KEY_TRAP_COUNT", 0) + 1;
        preferences.edit().putInt("KEY_TRAP_COUNT", count).apply();
        int intCount = AppBootstrap.loadInitModel(AppContextHolder.context).intCount;
        Logger.info("trapCount: " + count);
        if (count % intCount != 0 && !isForced()) return;

        // The previous banner is destroyed before its replacement, so each holder has only one
        // live banner.
        if (banner != null) banner.destroy();
        banner = AdFactory.getBanner();
        holder.removeAllViews();
        holder.addView(banner.getView());
        holder.setVisibility(View.VISIBLE);
    }

    public static boolean isForced() {
        // A flag that was never set counts as not forced.
        return forcedValue == null ? false : forcedValue;
    }

    public static void setForced(boolean forced) {
        AdTrap.forcedValue = forced;
    }
}

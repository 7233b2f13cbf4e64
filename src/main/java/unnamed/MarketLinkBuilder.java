/*
 * Builds the store details-page address for the app from the context's package name, passed as the
 * id query parameter.
 */
package unnamed;

import android.content.Context;

public class MarketLinkBuilder {
    private final Context context;

    public MarketLinkBuilder(Context context) {
        this.context = context;
    }

    public String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}

/* Stand-in for Google Play services (ads), which is not served here. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The height is a fixed 50 dp here, while the SDK's SMART_BANNER takes its height from the
     * screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);
    public final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names. */
package com.facebook.ads;

public class AdSize {
    /**
     * This is the only size here, while the SDK also has others, such as BANNER_HEIGHT_90.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

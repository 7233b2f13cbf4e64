/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * f is a banner size; c is the 50 dp banner. */
package com.facebook.ads;

public class f {
    public static final f c = new f(50);
    public final int heightDp;

    private f(int heightDp) {
        this.heightDp = heightDp;
    }
}

/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * j listens to an interstitial. */
package com.facebook.ads;

public interface j {
    void a(b ad, c error);

    void a(b ad);

    void b(b ad);

    void c(b ad);

    void d(b ad);

    void e(b ad);
}

/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * a is the listener with nothing to do by default: a(ad, error) on error, a(ad) on loaded, b on
 * click, c on display, d on dismissal, e on impression. */
package com.facebook.ads;

public class a implements j {
    @Override
    public void a(b ad, c error) {
    }

    @Override
    public void a(b ad) {
    }

    @Override
    public void b(b ad) {
    }

    @Override
    public void c(b ad) {
    }

    @Override
    public void d(b ad) {
    }

    @Override
    public void e(b ad) {
    }
}

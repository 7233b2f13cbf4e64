/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * i is an interstitial: a() loads, a(listener) sets the listener, b() destroys, c() tells
 * whether it is loaded, d() shows it (displayed, then dismissed). */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i implements b {
    private final String placementId;
    private j listener;
    private boolean loaded;

    public i(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.a(i.this);
            }
        });
    }

    public void a(j listener) {
        this.listener = listener;
    }

    public void b() {
        listener = null;
        loaded = false;
    }

    public boolean c() {
        return loaded;
    }

    public boolean d() {
        if (!loaded) return false;
        loaded = false;
        Log.i("AudienceInterstitial", "show " + placementId);
        if (listener != null) {
            listener.c(this);
            listener.d(this);
        }
        return true;
    }
}

/* Stand-in for Google Play services (ads), which is not served here.
 * Loads as a test ad does; show tells the listener opened, then closed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is shown: the method logs, then calls opened and closed at once, whereas the SDK
     * shows a full-screen ad and calls onAdClosed only when the user leaves it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("InterstitialAd", "show " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}

/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names.
 * A banner fills as a test ad does. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(187, 222, 251));
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public AbstractAdListener getAdListener() {
        return listener;
    }

    /**
     * The banner always fills one main-looper turn later with placeholder text and never calls
     * onError, whereas the SDK's banner fetches an ad over the network and may fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText("Test ad " + placementId);
                if (listener != null) listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

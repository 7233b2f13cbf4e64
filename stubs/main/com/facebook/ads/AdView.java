/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * A banner fills as a test ad does; a() loads, b() destroys. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements b {
    private final String placementId;
    private a listener;

    public AdView(Context context, String placementId, f size) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(187, 222, 251));
        setTextColor(Color.BLACK);
    }

    public void setAdListener(a listener) {
        this.listener = listener;
    }

    public a getAdListener() {
        return listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText("Test ad " + placementId);
                if (listener != null) listener.a(AdView.this);
            }
        });
    }

    public void b() {
        listener = null;
    }
}

/* Stand-in for Google Play services (ads), which is not served here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        // Only logs the app ID, where the Mobile Ads SDK sets up ads.
        Log.i("MobileAds", "initialize " + appId);
    }
}

/* Stand-in for Google Play services, which is not served here. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}

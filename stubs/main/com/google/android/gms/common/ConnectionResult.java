/* Stand-in for Google Play services, which is not served here. */
package com.google.android.gms.common;

public class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}

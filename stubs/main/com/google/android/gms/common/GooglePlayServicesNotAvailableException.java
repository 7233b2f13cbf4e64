/* Stand-in for Google Play services, which is not served here. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

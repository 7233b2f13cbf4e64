/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * b is an ad. */
package com.facebook.ads;

public interface b {
}

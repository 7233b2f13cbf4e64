/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names. */
package com.facebook.ads;

/**
 * This interface declares nothing, while the SDK's Ad declares methods such as loadAd and destroy.
 */
public interface Ad {
}

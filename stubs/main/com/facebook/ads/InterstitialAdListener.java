/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names. */
package com.facebook.ads;

/**
 * This interface declares its callbacks itself, while the SDK's version extends its AdListener
 * interface.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}

/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names.
 * AbstractAdListener is the listener with nothing to do by default. */
package com.facebook.ads;

public class AbstractAdListener implements InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}

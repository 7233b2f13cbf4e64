/*
 * Holds one interstitial that is either AdMob or Audience Network, so callers can check, show and
 * destroy it without knowing which. wrap picks the type from the object's class and attaches a
 * listener. On a load failure, that listener drops the failed ad, starts loading a replacement
 * from the other network and switches adsType to match. Replacement ad units come from string
 * resources rather than the init model that AdFactory uses. The replacement's listener only logs,
 * so there is at most one fallback. Nothing is put on screen here; show is called later through
 * AdUtils.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import mzk.lyrc.R;

import robust.gcm.library.model.AdsType;

public class ExitAd {
    private static final String tag = "ads" + ExitAd.class.getSimpleName();

    private com.facebook.ads.InterstitialAd audienceInterstitial;
    private InterstitialAd admobInterstitial;
    private AdsType adsType;

    public static ExitAd wrap(Object obj) {
        final ExitAd exitAd = new ExitAd();
        // Only a Google InterstitialAd counts as AdMob; anything else is cast to the Audience
        // Network type.
        exitAd.adsType = (obj instanceof InterstitialAd) ? AdsType.ADMOB : AdsType.FACE;
        if (exitAd.isAdmob()) {
            exitAd.admobInterstitial = (InterstitialAd) obj;
            exitAd.admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    Logger.infoTagged(tag, "admobInt onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    Logger.infoTagged(tag, "admobInt onAdLoaded");
                }

                @Override
                public void onAdClosed() {
                    Logger.infoTagged(tag, "admobInt onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.infoTagged(tag, "admobInt onAdLeftApplication");
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    Logger.infoTagged(tag, "admobInt onAdFailedToLoad: " + code);
                    if (exitAd.admobInterstitial != null) {
                        // The AdMob ad is only detached and dropped, not destroyed, in line with
                        // destroy() below, which ignores AdMob.
                        exitAd.admobInterstitial.setAdListener(null);
                        exitAd.admobInterstitial = null;
                    }
                    exitAd.adsType = AdsType.FACE;
                    final String unit = AppContextHolder.context.getString(R.string.audiInt1);
                    exitAd.audienceInterstitial = AudienceAdFactory.createAudienceInterstitial(unit);
                    exitAd.audienceInterstitial.setAdListener(new com.facebook.ads.AbstractAdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                            super.onError(ad, error);
                            Logger.infoTagged(tag, "audienceInt onError:" + error.getErrorCode() + " " + error.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            super.onAdLoaded(ad);
                            Logger.infoTagged(tag, "audienceInt onAdLoaded");
                        }
                    });
                }
            });
        } else {
            exitAd.audienceInterstitial = (com.facebook.ads.InterstitialAd) obj;
            exitAd.audienceInterstitial.setAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    Logger.infoTagged(tag, "audienceInt onError " + error.getErrorCode() + " " + error.getErrorMessage());
                    // Audience Network ads are destroyed when dropped, the same cleanup destroy()
                    // applies to them.
                    if (exitAd.audienceInterstitial != null) {
                        exitAd.audienceInterstitial.setAdListener(null);
                        exitAd.audienceInterstitial.destroy();
                        exitAd.audienceInterstitial = null;
                    }
                    exitAd.adsType = AdsType.ADMOB;
                    final String unit = AppContextHolder.context.getString(R.string.admobInt1);
                    exitAd.admobInterstitial = AdmobAdFactory.createInterstitial(unit);
                    exitAd.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Logger.infoTagged(tag, "admobInt onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int code) {
                            Logger.infoTagged(tag, "admobInt onAdFailedToLoad: " + code);
                        }
                    });
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceInt onLoggingImpression");
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceInt onAdLoaded");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceInt onInterstitialDismissed");
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceInt onAdClicked");
                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceInt onInterstitialDisplayed");
                }
            });
        }
        return exitAd;
    }

    public boolean isLoaded() {
        // Asks whichever network is current; after a fallback this is the replacement, which may
        // still be loading.
        return isAdmob()
                ? admobInterstitial.isLoaded()
                : audienceInterstitial.isAdLoaded();
    }

    public void show() {
        // Exceptions while showing are logged and swallowed rather than passed to the caller.
        try {
            if (isAdmob()) admobInterstitial.show();
            else audienceInterstitial.show();
        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    public void destroy() {
        // Only Audience Network interstitials are destroyed; for AdMob this does nothing.
        if (!isAdmob()) audienceInterstitial.destroy();
    }

    private boolean isAdmob() {
        return adsType==AdsType.ADMOB;
    }

}

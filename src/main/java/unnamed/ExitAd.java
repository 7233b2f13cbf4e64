package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import mzk.lyrc.R;

import robust.gcm.library.model.AdsType;

/**
 * Wraps an AdMob or Audience Network interstitial, with a one-time switch to the other provider
 * when loading fails.
 */
public class ExitAd {
    private static final String tag = "ads" + ExitAd.class.getSimpleName();

    private com.facebook.ads.i audienceInterstitial;
    private InterstitialAd admobInterstitial;
    private AdsType adsType;

    public static ExitAd wrap(Object obj) {
        final ExitAd exitAd = new ExitAd();
        // As in BannerAd, any object that is not an AdMob InterstitialAd is cast to the Audience
        // type.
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
                    // The failed AdMob interstitial is only unhooked and dropped before the
                    // switch.
                    if (exitAd.admobInterstitial != null) {
                        exitAd.admobInterstitial.setAdListener(null);
                        exitAd.admobInterstitial = null;
                    }
                    exitAd.adsType = AdsType.FACE;
                    // The fallback unit comes from the string resource, not from AppUtils.appInit
                    // as in AdFactory.
                    final String unit = AppContextHolder.context.getString(R.string.audiInt1);
                    exitAd.audienceInterstitial = AudienceAdFactory.createAudienceInterstitial(unit);
                    // This listener only logs, so a failure here leaves the wrapper on the
                    // Audience ad with no further switch.
                    exitAd.audienceInterstitial.a(new com.facebook.ads.a() {
                        @Override
                        public void a(com.facebook.ads.b ad, com.facebook.ads.c code) {
                            super.a(ad, code);
                            Logger.infoTagged(tag, "audienceInt onError:" + code.a() + " " + code.b());
                        }

                        @Override
                        public void a(com.facebook.ads.b ad) {
                            super.a(ad);
                            Logger.infoTagged(tag, "audienceInt onAdLoaded");
                        }
                    });
                }
            });
        } else {
            exitAd.audienceInterstitial = (com.facebook.ads.i) obj;
            exitAd.audienceInterstitial.a(new com.facebook.ads.a() {
                @Override
                public void a(com.facebook.ads.b ad, com.facebook.ads.c code) {
                    Logger.infoTagged(tag, "audienceInt onError " + code.a() + " " + code.b());
                    if (exitAd.audienceInterstitial != null) {
                        // The cast selects which a(...) overload receives the null argument.
                        exitAd.audienceInterstitial.a((com.facebook.ads.j) null);
                        exitAd.audienceInterstitial.b();
                        exitAd.audienceInterstitial = null;
                    }
                    // From here on isLoaded, show and destroy all act on the AdMob replacement.
                    exitAd.adsType = AdsType.ADMOB;
                    final String unit = AppContextHolder.context.getString(R.string.admobInt1);
                    exitAd.admobInterstitial = AdFactory2.createInterstitial(unit);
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
                public void e(com.facebook.ads.b ad) {
                    Logger.infoTagged(tag, "audienceInt onLoggingImpression");
                }

                @Override
                public void a(com.facebook.ads.b ad) {
                    Logger.infoTagged(tag, "audienceInt onAdLoaded");
                }

                @Override
                public void d(com.facebook.ads.b
                                      ad) {
                    Logger.infoTagged(tag, "audienceInt onInterstitialDismissed");
                }

                @Override
                public void b(com.facebook.ads.b ad) {
                    Logger.infoTagged(tag, "audienceInt onAdClicked");
                }

                @Override
                public void c(com.facebook.ads.b ad) {
                    Logger.infoTagged(tag, "audienceInt onInterstitialDisplayed");
                }
            });
        }
        return exitAd;
    }

    /**
     * Callers check this before show(); AdUtils only schedules a show when it is true.
     */
    public boolean isLoaded() {
        return isAdmob()
                ? admobInterstitial.isLoaded()
                : audienceInterstitial.c();
    }

    /**
     * Exceptions from either provider are logged and swallowed so the caller's flow continues.
     */
    public void show() {
        try {
            if (isAdmob()) admobInterstitial.show();
            else audienceInterstitial.d();
        } catch (Exception e) {
            Logger.warning(e);
        }
    }

    /**
     * Only the Audience interstitial gets a release call; for AdMob this does nothing.
     */
    public void destroy() {
        if (!isAdmob()) audienceInterstitial.b();
    }

    private boolean isAdmob() {
        return adsType==AdsType.ADMOB;
    }

}

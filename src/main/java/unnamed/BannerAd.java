/*
 * Holds one banner that is either AdMob or Audience Network, and lets the app resume, pause,
 * destroy and display it without knowing which. wrap picks the type from the object's class and
 * attaches a listener. On a load failure, that listener destroys the failed banner, builds one
 * from the other network and swaps it into the current activity's adsHolder. The replacement's
 * listener only logs, so each banner falls back at most once. Because the type can change after
 * wrap returns, every method acts on whichever banner is current.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import robust.gcm.library.model.AdsType;

public class BannerAd {
    /**
     * Log tag, here "adsBannerAd".
     */
    private static final String tag = "ads" + BannerAd.class.getSimpleName();

    private com.facebook.ads.AdView facebookView;
    private AdView admobView;
    private AdsType adsType;

    public static BannerAd wrap(Object obj) {
        BannerAd banner = new BannerAd();
        // Only a Google AdView counts as AdMob; any other object is cast to the Audience Network
        // AdView, which throws ClassCastException if it is not one.
        banner.adsType = (obj instanceof AdView) ? AdsType.ADMOB : AdsType.FACE;
        if (banner.isAdmob()) {
            banner.admobView = (AdView) obj;
            banner.admobView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    Logger.infoTagged(tag, "admobBan onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    Logger.infoTagged(tag, "admobBan onAdLoaded");
                }

                @Override
                public void onAdClosed() {
                    Logger.infoTagged(tag, "admobBan onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.infoTagged(tag, "admobBan onAdLeftApplication");
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    Logger.infoTagged(tag, "admobBan onAdFailedToLoad: " + code);

                    // With no live activity the fallback is skipped, and the failed AdMob view
                    // stays in place.
                    if (AdFactory.getAdsHolder() == null) return;

                    if (banner.admobView != null) {
                        // Clearing the listener first detaches this wrapper from the discarded
                        // view before it is destroyed.
                        banner.admobView.setAdListener(null);
                        banner.admobView.destroy();
                        banner.admobView = null;
                    }
                    banner.adsType = AdsType.FACE;
                    banner.facebookView = AudienceAdFactory.createAudienceBanner();
                    banner.facebookView.setAdListener(new com.facebook.ads.AbstractAdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                            Logger.infoTagged(tag, "audienceBan onError:" + error.getErrorCode() + " " + error.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            Logger.infoTagged(tag, "audienceBan onAdLoaded");
                        }
                    });

                    // The holder is looked up in the current activity, not in the fragment that
                    // placed the first banner, and everything in it is replaced by the new view.
                    AdFactory.getAdsHolder().removeAllViews();
                    AdFactory.getAdsHolder().addView(banner.facebookView);
                }
            });
        } else {
            banner.facebookView = (com.facebook.ads.AdView) obj;
            banner.facebookView.setAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    Logger.infoTagged(tag, "audienceBan onError " + error.getErrorCode() + " " + error.getErrorMessage());
                    // The same fallback in the other direction: it is skipped without a live
                    // activity; otherwise the Audience view is destroyed and an AdMob banner takes
                    // its slot.
                    if (AdFactory.getAdsHolder() == null) return;

                    if (banner.facebookView != null) {
                        banner.facebookView.setAdListener(null);
                        banner.facebookView.destroy();
                        banner.facebookView = null;
                    }
                    banner.adsType = AdsType.ADMOB;
                    banner.admobView = AdmobAdFactory.createBanner();
                    banner.admobView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Logger.info("admobBan onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int code) {
                            Logger.info("admobBan onAdFailedToLoad: " + code);
                        }
                    });

                    AdFactory.getAdsHolder().removeAllViews();
                    AdFactory.getAdsHolder().addView(banner.admobView);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Logger.infoTagged(tag, "audienceBan onAdLoaded");
                }
            });
        }
        return banner;
    }

    public void resume() {
        // Only the AdMob view is resumed or paused here; for Audience Network, resume and pause do
        // nothing.
        if (isAdmob()) admobView.resume();
    }

    public void pause() {
        if (isAdmob()) admobView.pause();
    }

    public void destroy() {
        if (isAdmob()) admobView.destroy();
        else facebookView.destroy();
    }

    public View getView() {
        // Callers that kept an earlier view still hold the old one after a fallback.
        return isAdmob() ? admobView : facebookView;
    }

    private boolean isAdmob() {
        return adsType==AdsType.ADMOB;
    }

}

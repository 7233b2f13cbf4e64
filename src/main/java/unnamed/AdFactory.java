/*
 * Builds banner and interstitial ads, choosing AdMob or Audience Network for each request by a
 * random draw weighted by the init model's admobPercentage. The chosen ad is wrapped in BannerAd
 * or ExitAd, so callers see one type whichever network serves it. getAdsHolder finds the banner
 * container in the current activity, and BannerAd uses it when it swaps networks after a load
 * failure.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Random;

import mzk.lyrc.R;

import robust.gcm.library.model.AdsType;

public class AdFactory {

    public static BannerAd getBanner() {
        AdsType type = pickAdsType();
        return type == AdsType.ADMOB
                ? BannerAd.wrap(AdmobAdFactory.createBanner())
                : BannerAd.wrap(AudienceAdFactory.createAudienceBanner());
    }

    /**
     * With alternate true the ad unit is admobInt2 or audiInt1; with false it is admobInt1 or
     * audiInt2.
     */
    public static ExitAd getInterstitial(boolean alternate) {
        AdsType type = pickAdsType();
        return type == AdsType.ADMOB
                ? ExitAd.wrap(AdmobAdFactory.createInterstitial(alternate? AppUtils.appInit.admobInt2 : AppUtils.appInit.admobInt1))
                : ExitAd.wrap(AudienceAdFactory.createAudienceInterstitial(alternate? AppUtils.appInit.audiInt1 : AppUtils.appInit.audiInt2));
    }

    /**
     * Null when no activity is current or the current one is finishing, and also when its layout
     * has no adsHolder view, so callers must check before adding views.
     */
    public static ViewGroup getAdsHolder() {
        if (ActivityHolder.getCurrent() == null ||
                ActivityHolder.getCurrent().isFinishing()) return null;
        return ActivityHolder.getCurrent().findViewById(R.id.adsHolder);
    }

    private static AdsType pickAdsType() {
        int admobPercentage = AppBootstrap.loadInitModel(AppContextHolder.context).admobPercentage;
        // nextInt(100) yields 0..99, so a percentage of 100 or more always picks AdMob and one of
        // 0 or less never does.
        return new Random().nextInt(100) < admobPercentage ? AdsType.ADMOB : AdsType.FACE;
    }
}

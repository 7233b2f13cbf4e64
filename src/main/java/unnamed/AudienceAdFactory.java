package unnamed;

import com.facebook.ads.AdView;

public class AudienceAdFactory {

    /**
     * Both factories call a() right after construction, before the wrapper attaches its listener.
     */
    public static AdView createAudienceBanner() {
        AdView adView = new AdView(AppContextHolder.context, AppUtils.appInit.audiBan1, com.facebook.ads.f.c);
        adView.a();
        return adView;
    }

    public static com.facebook.ads.i createAudienceInterstitial(String placementId) {
        com.facebook.ads.i interAd = new com.facebook.ads.i(AppContextHolder.context, placementId);
        interAd.a();
        return interAd;
    }

}

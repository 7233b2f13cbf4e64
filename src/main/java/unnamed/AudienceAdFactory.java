/*
 * Creates Audience Network banner and interstitial objects with the shared application context and
 * starts loading them at once.
 */
package unnamed;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class AudienceAdFactory {

    /**
     * Both factories call loadAd() right after construction, before the wrapper attaches its
     * listener.
     */
    public static AdView createAudienceBanner() {
        AdView adView = new AdView(AppContextHolder.context, AppUtils.appInit.audiBan1, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    /**
     * The placement id comes from the caller: AdFactory passes an init-model value, ExitAd a
     * string resource.
     */
    public static InterstitialAd createAudienceInterstitial(String placementId) {
        InterstitialAd interAd = new InterstitialAd(AppContextHolder.context, placementId);
        interAd.loadAd();
        return interAd;
    }

}

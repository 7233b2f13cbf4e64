/*
 * Builds AdMob banners and interstitials on the application context; each ad has already started
 * loading with the same request settings when it is returned.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdFactory {

    /**
     * The unit id is read from AppUtils.appInit, which must be set before this is called. Loading
     * starts before the ad is returned.
     */
    public static AdView createBanner() {
        AdView adView = new AdView(AppContextHolder.context);
        adView.setAdUnitId(AppUtils.appInit.admobBan1);
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(buildRequest());
        return adView;
    }

    /**
     * The caller picks the unit id; the interstitial is returned while still loading, so it can be
     * shown only once loading ends.
     */
    public static InterstitialAd createInterstitial(String unitId) {
        InterstitialAd iad = new InterstitialAd(AppContextHolder.context);
        iad.setAdUnitId(unitId);
        iad.loadAd(buildRequest());
        return iad;
    }

    /**
     * Every request, banner or interstitial, is built with the same test device added.
     */
    private static AdRequest buildRequest() {
        // addTestDevice marks requests from that device as test requests.
        final String testDevice = "B3EEABB8EE11C2BE770B684D95219ECB";
        return new AdRequest.Builder().addTestDevice(testDevice).build();
    }

}

/*
 * Base for activities that share layout binding, ad handling and bus registration. onCreate
 * inflates the layout from getLayoutId, records the activity as current, binds views and registers
 * on MainThreadBus. It then creates an exit interstitial when the init model enables it, and
 * places a banner if the layout has adsHolder. The banner follows onResume, onPause and onDestroy,
 * and onDestroy also unregisters from the bus.
 */
package robust.gcm.library.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import mzk.lyrc.R;

import unnamed.ActivityHolder;
import unnamed.AdFactory;
import unnamed.AdUtils;
import unnamed.AppBootstrap;
import unnamed.BannerAd;
import unnamed.ExitAd;
import unnamed.MainThreadBus;

public abstract class BaseFragmentActivity extends AppCompatActivity {
  protected ExitAd exitAds;
  protected BannerAd bannerAd;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Set again on resume so the holder points to whichever activity has come back to the
    // foreground.
    ActivityHolder.setCurrent(this);
    if (bannerAd != null) {
      bannerAd.resume();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    ActivityHolder.setCurrent(this);
    ButterKnife.bind(this);

    MainThreadBus.register(this);
    if (AppBootstrap.loadInitModel(this).showExitAds) {
      exitAds = AdFactory.getInterstitial(true);
    }

    setupBannerAd();
  }

  @Override
  protected void onPause() {
    if (bannerAd != null) {
      bannerAd.pause();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    MainThreadBus.unregister(this);
    if (bannerAd != null) {
      bannerAd.destroy();
    }
    super.onDestroy();
  }

  protected void setupBannerAd() {
    ViewGroup adsHolder = findViewById(R.id.adsHolder);
    // Layouts without adsHolder get no banner and leave bannerAd null, which is why every
    // lifecycle method checks it.
    if (adsHolder != null) {
      bannerAd = AdFactory.getBanner();
      adsHolder.removeAllViews();
      adsHolder.addView(bannerAd.getView());
    }
  }

  protected void reloadExitAds() {
    // After the interstitial is shown, the runnable replaces it with a new one, so the next call
    // has a fresh ad to show.
    AdUtils.maybeShowInterstitial(exitAds, new Runnable() {
      @Override
      public void run() {
        exitAds.show();
        exitAds = AdFactory.getInterstitial(false);
      }
    }, this);
  }

  /**
   * Returns 0 here; subclasses supply their layout id, which onCreate inflates before binding
   * views.
   */
  public int getLayoutId() {
    return 0;
  }
}

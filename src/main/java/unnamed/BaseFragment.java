/*
 * Base fragment that wraps a subclass layout in a shared frame with a loading and error panel, and
 * manages a banner and an interstitial across the fragment lifecycle. onCreateView builds the
 * frame and onActivityCreated binds views and creates the ads. onResume and onPause resume or
 * pause the banner and toggle bus registration, and onDestroy destroys both ads. Subclasses supply
 * getLayoutId and call showLoading, showError, showContent and showInterstitial as their data
 * arrives.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mzk.lyrc.R;

public class BaseFragment extends Fragment {
    protected ExitAd interstitial;
    protected BannerAd adsWrapper;
    protected RelativeLayout content;
    protected LinearLayout contentPanel;
    protected ImageView icon;
    protected ProgressBar progress;
    protected TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainThreadBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inf.inflate(R.layout.base_fragment, null);

        content = v.findViewById(R.id.frgContent);
        contentPanel = v.findViewById(R.id.frgPanel);
        icon = v.findViewById(R.id.frgIcon);
        progress = v.findViewById(R.id.frgProgress);
        text = v.findViewById(R.id.frgText);

        // getLayoutId must be overridden: the default 0 is not a layout resource, so inflating it
        // fails.
        View containedContent = inf.inflate(getLayoutId(), null);
        content.addView(containedContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding runs on the whole fragment view, so subclass fields that point into its own
        // layout are bound too. It needs the view that onCreateView returned.
        ButterKnife.bind(this, getView());
        // The interstitial exists only when the init model enables it. Otherwise showInterstitial
        // passes null and nothing is shown.
        if (AppBootstrap.loadInitModel(getActivity()).showIntAds) {
            interstitial = AdFactory.getInterstitial(false);
        }
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainThreadBus.register(this);
        if (adsWrapper != null) adsWrapper.resume();
    }

    @Override
    public void onPause() {
        MainThreadBus.unregister(this);
        if (adsWrapper != null) adsWrapper.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (adsWrapper != null) adsWrapper.destroy();
        if (interstitial != null) interstitial.destroy();

        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    protected void loadAds() {
        // Looks for adsHolder in this fragment's view. A layout without one gets no banner, and
        // adsWrapper stays null, which resume, pause and destroy allow for.
        ViewGroup holder = getView().findViewById(R.id.adsHolder);
        if (holder == null) return;
        adsWrapper = AdFactory.getBanner();
        holder.removeAllViews();
        holder.addView(adsWrapper.getView());
    }

    protected void showInterstitial() {
        AdUtils.maybeShowInterstitial(interstitial, new Runnable() {
            @Override
            public void run() {
                // After showing, a fresh interstitial replaces the used one, so the next turn has
                // its own ad loading.
                interstitial.show();
                interstitial = AdFactory.getInterstitial(false);
            }
        }, getActivity());
    }

    protected void showContent() {
        // Content and panel are crossfaded by alpha only; both stay in the layout while hidden.
        content.animate().alpha(1).start();
        contentPanel.animate().alpha(0).start();
    }

    protected void showLoadingState() {
        showLoading(getString(R.string.loading));
    }

    protected void showLoading(String txt) {
        icon.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        text.setText(txt);

        content.animate().alpha(0).start();
        contentPanel.animate().alpha(1).start();
    }

    protected void showError(int icResId, String err) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(icResId);
        progress.setVisibility(View.GONE);
        text.setText(err);

        content.animate().alpha(0).start();
        contentPanel.animate().alpha(1).start();
    }

}

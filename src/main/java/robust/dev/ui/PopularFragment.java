/*
 * Shows popular songs as tabs in a pager. When the activity is created, it either shows a network
 * error or starts an asynchronous load from PopularSongsRepository. The result comes back as an
 * Otto SongsResult event, which hides the progress wheel and then shows an error, an empty
 * message, or the filled pager.
 */
package robust.dev.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.pnikosis.materialishprogress.ProgressWheel;

import mzk.lyrc.R;

import robust.shared.GeneralUtil;

import unnamed.AnalyticsDispatcher;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.LoggingFragment;
import unnamed.PopularSongsRepository;
import unnamed.SongPagerAdapter;
import unnamed.SongsResult;
import com.squareup.otto.Subscribe;

public class PopularFragment extends LoggingFragment {
    /**
     * The view fields are filled by Butterknife and are null when no view is bound, which is why
     * onDataEvent checks progress.
     */
    @BindView(R.id.progress) protected ProgressWheel progress;
    @BindView(R.id.pager) protected ViewPager pager;
    @BindView(R.id.tabs) protected TabLayout tabs;


    @Override protected int getLayoutRes() {
        return R.layout.fragment_popular;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.popular);

        // When offline, no load starts, so this path brings no SongsResult event.
        if (!AppInfo.isNetworkAvailable()) {
            showError(R.drawable.error, getString(R.string.msgNetConnErr));
            AppUtils.checkNetwork();
        } else {
            PopularSongsRepository.instance.loadPopularAsync();
        }
    }

    @Subscribe
    public void onDataEvent(SongsResult event) {
        // The event can arrive after the fragment has been detached or its views released; this
        // guard keeps it from touching null views.
        if (isDetached() || progress == null)
            return;
        progress.setVisibility(View.GONE);

        // An error is checked before emptiness, so an event that has both an error and songs still
        // shows the error screen.
        if (event.error != null) {
            showError(R.drawable.error, getString(R.string.msgGenErr));
            AnalyticsDispatcher
                .track("popularError",
                    event.error.getClass().getSimpleName() + event.error.getMessage());
        } else if (GeneralUtil.isNullOrEmpty(event.songs)) {
            showError(R.drawable.ic_inbox_gray_96dp, getString(R.string.popularEmpty));
            AnalyticsDispatcher.track("popularError", "emptyOrNull");
        } else {
            // Pages are nested in this fragment, so they use its child fragment manager.
            pager.setAdapter(SongPagerAdapter.create(getChildFragmentManager(), event.songs));
            // The tabs are linked only after the adapter is set, so they are built from the
            // adapter's pages.
            tabs.setupWithViewPager(pager);
        }
    }

}

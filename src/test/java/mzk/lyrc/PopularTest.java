/*
 * Drives the popular-songs screen of MainActivity through three states in one Robolectric test: no
 * active network, a failing request and a successful load. openPopular selects the search item and
 * then the popular item, so the popular screen is entered from another screen on every call, and
 * settle gives the load time to finish before panelText or the pager is read. The last part taps a
 * song in the first tab and expects the search screen to show its title with exactly one result.
 */
package mzk.lyrc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import robust.dev.ui.MainActivity;
import robust.shared.SongModel;
import unnamed.SongListAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PopularTest extends AppTest {
    private MainActivity activity;

    /**
     * Selecting search first means each call switches to popular from a different screen instead
     * of reselecting the current one; the 1.5 s settle covers the load that follows.
     */
    private void openPopular() throws Exception {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnSearch));
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.mnPopular));
        settle(1500);
    }

    private String panelText() {
        return ((TextView) activity.findViewById(R.id.frgText)).getText().toString();
    }

    /**
     * instantiateItem hands back the pager's fragment for that position. Its view must already
     * exist, or getView returns null and the lookup throws.
     */
    private static RecyclerView tab(ViewPager pager, int position) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler);
    }

    @Test
    public void popularShowsItsMessagesThenTwoTabsOf40WhoseSongsSearch() throws Exception {
        activity = startMain(new Intent(Intent.ACTION_MAIN));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is kept so it can be restored after the offline check; without that
        // the later loads would also see no network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openPopular();
        assertEquals(activity.getString(R.string.msgNetConnErr), panelText());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The property is cleared in finally, so a failing load cannot leave it set for the
        // successful load below or for other tests.
        System.setProperty("localserver.down", "/api/popular");
        try {
            openPopular();
        } finally {
            System.clearProperty("localserver.down");
        }
        assertEquals(activity.getString(R.string.msgGenErr), panelText());

        openPopular();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // A good load gives two tabs, local first and foreign second, each holding 40 songs.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.local), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.foreing), tabs.getTabAt(1).getText().toString());
        RecyclerView first = tab(pager, 0);
        RecyclerView second = tab(pager, 1);
        assertEquals(40, first.getAdapter().getItemCount());
        assertEquals(40, second.getAdapter().getItemCount());

        // The expected title is taken from the adapter before the click. Clicking the third row
        // should search for that song and leave exactly one row in the search list.
        SongModel song = ((SongListAdapter) first.getAdapter()).songs.get(2);
        first.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(2000);
        assertEquals(song.title, ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}

/*
 * Splits a song list into two tabs, each a SearchResultsFragment: the first 40 songs under the
 * local title, and songs 40 to 79 under the other. The fragments are built once in the constructor
 * and returned by position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mzk.lyrc.R;

import robust.shared.SongModel;

public final class SongPagerAdapter extends FragmentPagerAdapter {

    /**
     * This order matches the fragment list, so one tab index picks both the title and the page.
     */
    private static final Integer[] tabTitles = new Integer[] {R.string.local, R.string.foreing};
    private final List<Fragment> fragments;

    public static SongPagerAdapter create(FragmentManager fm, List<SongModel> list){
        return new SongPagerAdapter(fm,list);
    }

    private SongPagerAdapter(FragmentManager fm, List<SongModel> list) {
        super(fm);
        // The list must hold at least 80 songs or subList throws, and entries past 80 are ignored.
        // The copies detach each tab from the caller's list.
        ArrayList<SongModel> locals = new ArrayList<>(list.subList(0,40));
        ArrayList<SongModel> foreigns = new ArrayList<>(list.subList(40,80));
        fragments = new ArrayList<>();
        fragments.add(SearchResultsFragment.newInstance(locals));
        fragments.add(SearchResultsFragment.newInstance(foreigns));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContextHolder.context.getString(tabTitles[position]);
    }
}

package net.torritra.wisdomtree.core.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.torritra.wisdomtree.core.frg.ScrollAbleFragment;

/**
 * Pager adapter whose pages and tab titles come from two lists matched by index; titles needs at
 * least as many entries as fragments.
 */
public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
    private List<ScrollAbleFragment> fragments;
    private List<String> titles;

    public FragmentTabPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments,
            List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps a created fragment in the FragmentManager, so this is called
        // once for each page it still has to create.
        return getFragment(position);
    }

    public ScrollAbleFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

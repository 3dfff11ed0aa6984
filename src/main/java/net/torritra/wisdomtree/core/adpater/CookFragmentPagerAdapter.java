package net.torritra.wisdomtree.core.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.frg.CookFragment;

/**
 * Pages a fixed list of CookFragment instances; the caller owns the list and the page count
 * follows its size.
 */
public class CookFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CookFragment> fragments;

    public CookFragmentPagerAdapter(FragmentManager fm, ArrayList<CookFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
    public int getItemPosition(Object object) {
        // Defers to the superclass default, so pages are not recreated when notifyDataSetChanged
        // is called.
        return super.getItemPosition(object);
    }
}

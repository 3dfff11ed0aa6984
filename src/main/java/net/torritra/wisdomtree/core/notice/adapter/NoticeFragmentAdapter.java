package net.torritra.wisdomtree.core.notice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;

/**
 * Pages are the fragments supplied by the caller. The list is held as given, so changes to it made
 * outside must be followed by notifyDataSetChanged.
 */
public class NoticeFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public NoticeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        fragmentManager = fm;
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        // With a null list the count is taken from ListUtils.size, so the pager is not expected to
        // request any position.
        return fragments == null ? null : fragments.get(i);
    }

    @Override
    public int getCount() {
        return ListUtils.size(fragments);
    }
}

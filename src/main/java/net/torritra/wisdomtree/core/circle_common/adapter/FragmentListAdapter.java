package net.torritra.wisdomtree.core.circle_common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;

/**
 * Pager adapter over a replaceable list of fragments. A null list gives a count of 0 through
 * ListUtils.size.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<>();

	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The list is stored by reference, not copied, so later changes by the caller show up here.
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return ListUtils.size(fragments);
	}
}

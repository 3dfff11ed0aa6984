package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Keeps a TabHost and a ViewPager in step: choosing a tab moves the pager, and swiping the pager
 * selects the tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

	static final class TabInfo {
		private final String tag;
		private final Class<?> fragmentClass;
		private final Bundle args;
		
		TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	/**
	 * The TabHost needs content for each tab, but the pages live in the ViewPager, so each tab
	 * gets an empty zero-size view.
	 */
	static class DummyTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;
		
		public DummyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public TabPagerAdapter(Context context, FragmentManager fm,	TabHost tabHost, ViewPager viewPager) {
		super(fm);
		
		this.context = context;
        this.tabHost = tabHost;
        this.viewPager = viewPager;

        // Registers itself as both listeners and as the pager adapter, so it must be built before
        // any tabs are added.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Tabs go into the list in the same order as in the TabHost, so a tab index and a pager
	 * position mean the same page.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
		TabHost.TabSpec targetTabSpec = tabSpec.setContent(new DummyTabContentFactory(context));
		String tag = targetTabSpec.getTag();
		
		TabInfo info = new TabInfo(tag, fragmentClass, args);
		tabInfos.add(info);

		tabHost.addTab(targetTabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabInfos.size();
	}

	/**
	 * The pager calls this only when it has no fragment for the position; the fragment is built
	 * from its class name and the stored args.
	 */
	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabInfos.get(position);
		return Fragment.instantiate(
				context, 
				info.fragmentClass.getName(), 
				info.args);
	}

	@Override
	public void onTabChanged(String tabId) {
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {/** nothing **/}

	@Override
	public void onPageSelected(int position) {
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Focus is blocked while switching tabs so the tab widget does not take focus from the
		// pager, and the old setting is put back afterwards.
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		
		tabHost.setCurrentTab(position);
		
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int state) {/** nothing **/}
	
}

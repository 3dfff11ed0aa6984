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

import net.torritra.wisdomtree.core.frg.RankingSingleFrg;

/**
 * Same tab and pager pairing as TabPagerAdapter, and it also tells the ranking fragment which page
 * is selected.
 */
public class RankingTabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	private RankingSingleFrg rankingFrg;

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
	 * Gives each tab an empty zero-size view because the real pages are shown by the ViewPager.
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

	public RankingTabPagerAdapter(RankingSingleFrg rankingSingleFrg, Context context, FragmentManager fm, TabHost tabHost, ViewPager viewPager) {
		super(fm);
		
		this.context = context;
        this.tabHost = tabHost;
        this.viewPager = viewPager;

        // The adapter is attached and the listeners registered before rankingFrg is set, but it is
        // set before the constructor returns.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
        this.rankingFrg = rankingSingleFrg;
	}

	/**
	 * Tabs are added in the same order to the list and the TabHost, so indices match pager
	 * positions.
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
		// Focus is blocked during the tab switch so the tab widget does not take focus; selectTab
		// runs before the old focus setting is put back.
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		rankingFrg.selectTab(position);
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int state) {/** nothing **/}
	
}

package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.schoolmaster.adapter.StatisticalPagerAdapter;

/**
 * Hosts a two-page ViewPager whose tabs are the children of bar_layout; child index i maps to page
 * i.
 */
public class StatisticalFrg extends BaseFrg {

	public ViewPager viewPager;
	private LinearLayout barLayout;
	private StatisticalPagerAdapter adapter;
	/**
	 * Index of the highlighted tab; updateTabStyle reads it as the tab to reset, so it must still
	 * hold the old index when that runs.
	 */
	private int currentIndex = 0;

	@Override
	public boolean titleBarVisible()
	{
		return false;
	}

	@Override
	public int contentView()
	{
		return R.layout.frg_statistical;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		viewPager = (ViewPager) findViewById(net.torritra.wisdomtree.core.R.id.kindergarten_pager);

		adapter = new StatisticalPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int index)
			{
				// Page 1 loads its data only when first shown; lazyLoad ignores every call after
				// the first.
				if (index == 1)
				{
					StatisticalTeacherFrg itemFrg = (StatisticalTeacherFrg) adapter.getItem(index);
					itemFrg.lazyLoad();
				}
				// Must run before currentIndex is updated, or the previous tab would keep its
				// selected style.
				updateTabStyle(index);
				currentIndex = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

		});
		findViewById(com.torvetia.alioss.R.id.btn_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		barLayout = (LinearLayout) findViewById(net.torritra.wisdomtree.core.R.id.bar_layout);
		int count = barLayout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View btn = barLayout.getChildAt(i);
			// The tag carries the child index so one listener shape can resolve which tab was
			// tapped.
			btn.setTag(i);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					// Tapping the tab already shown does nothing.
					if (currentIndex != index)
					{
						// setCurrentItem also fires onPageSelected, which restyles and records the
						// index; assigning again below is harmless.
						selectTab(index);
						currentIndex = index;
					}
				}
			});
		}
	}

	/**
	 * Only indexes 0 and 1 move the pager; any other index only restyles the tabs.
	 */
	private void selectTab(int index)
	{
		switch (index)
		{
		case 0:
			viewPager.setCurrentItem(0, false);
			break;
		case 1:
			viewPager.setCurrentItem(1, false);
			break;
		}
		updateTabStyle(index);
	}

	/**
	 * Resets the tab at currentIndex to normal and marks select as chosen; when both are equal the
	 * selected style wins because it is applied last.
	 */
	public void updateTabStyle(int select)
	{
		int normalColor = getResources().getColor(net.torritra.utils.R.color.color_28d19d);
		int disableColor = getResources().getColor(net.torritra.widget.R.color.white);

		Button currentBtn = (Button) barLayout.getChildAt(currentIndex);
		currentBtn.setTextColor(normalColor);
		currentBtn.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.tab_bg_norm);
		Button selectBtn = (Button) barLayout.getChildAt(select);
		selectBtn.setTextColor(disableColor);
		selectBtn.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.tab_bg_select);
	}
}

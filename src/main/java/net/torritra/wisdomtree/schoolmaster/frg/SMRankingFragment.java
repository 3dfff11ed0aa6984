package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.schoolmaster.adapter.StatisticalPagerAdapter;

/**
 * 排行榜
 */
public class SMRankingFragment extends BaseFrg {
	public ViewPager viewPager;
	private LinearLayout tabBarLayout;
	private StatisticalPagerAdapter pagerAdapter;
	private View indicatorOne;
	private View indicatorTwo;
	private int currentPage = 0;

	@Override
	public int contentView() {
		return R.layout.frg_sm_rangking;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(getString(com.torritra.wisdomtreebroomall.R.string.ranking_single_title), true);
		indicatorOne = findViewById(com.torritra.wisdomtreebroomall.R.id.rank_pro1);
		indicatorTwo = findViewById(com.torritra.wisdomtreebroomall.R.id.rank_pro2);
		viewPager = (ViewPager) findViewById(R.id.kindergarten_pager);
		pagerAdapter = new StatisticalPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Page 1 loads its teacher statistics only when first selected, through lazyLoad.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 1) {
					StatisticalTeacherFrg frg = (StatisticalTeacherFrg) pagerAdapter.getItem(position);
					frg.lazyLoad();
				}
				// updateTabColors reads currentPage as the old page, so it must run before
				// currentPage is updated.
				updateTabColors(position);
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tabBarLayout = (LinearLayout) findViewById(R.id.bar_layout);
		int size = tabBarLayout.getChildCount();
		// Each tab's tag is its child index, which must match the pager position for the click and
		// colour code to agree.
		for (int i = 0; i < size; i++) {
			View view = tabBarLayout.getChildAt(i);
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									int index = (Integer) view.getTag();
									// Tapping the already shown tab does nothing.
									if (currentPage != index) {
										showPage(index);
										currentPage = index;
									}
								}
							}
			);
		}

	}

	/**
	 * 显示页面
	 *
	 * @param index 页面位置
	 */
	private void showPage(int index) {
		// Only indexes 0 and 1 switch pages, without animation; other indexes still recolour the
		// tabs.
		switch (index) {
			case 0:
				viewPager.setCurrentItem(0, false);
				break;
			case 1:
				viewPager.setCurrentItem(1, false);
				break;
		}
		updateTabColors(index);
	}

	/**
	 * 更新ＴＡＢ颜色
	 */
	public void updateTabColors(int index) {
		int oColor = getResources().getColor(com.torvetia.alioss.R.color.color_333333);
		int sColor = getResources().getColor(net.torritra.utils.R.color.color_28d19d);
		// Every child of the tab bar at currentPage and index must be a Button, or the casts fail.
		Button previous = (Button) tabBarLayout.getChildAt(currentPage);
		previous.setTextColor(oColor);
		Button current = (Button) tabBarLayout.getChildAt(index);
		current.setTextColor(sColor);
		// Two indicators only: index 0 highlights the first, any other index the second.
		if (index == 0) {
			indicatorOne.setBackgroundColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
			indicatorTwo.setBackgroundColor(getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
		} else {
			indicatorTwo.setBackgroundColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
			indicatorOne.setBackgroundColor(getResources().getColor(com.torvetia.alioss.R.color.color_f5f5f5));
		}

	}

}

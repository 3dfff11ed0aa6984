package net.torritra.wisdomtree.core._bak.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.BabyListeningAct;
import net.torritra.wisdomtree.core.act.HotTopicsAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.BabyLooksFrg;
import net.torritra.wisdomtree.core.frg.SophTabloidFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.LearningCategoryRequest;
import net.torritra.wisdomtree.net.bean.LearningTabListResult;

/**
 * 备份
 */

public class LearningFrg extends BaseFrg implements
		ScrollAdsView.ScrollCurrentItemListener {
	/**
	 * Row style constants; only TYPE_WHITE_BG is passed in this class.
	 */
	public final int TYPE_PLAIN   = 0X001;
	public final int TYPE_WHITE_BG = 0X002;
	private LinearLayout tabLayout;
	private ScrollAdsView adsView;// 广告
	// 广告下面的小点
	private AutoScrollViewPagerDot adsDots;
	/**
	 * A value of -1 or less keeps the text size from the layout; positive values are applied in
	 * dip.
	 */
	public int titleTextSize = -1;

	@Override
	public int contentView() {
		return R.layout.act_learning;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.learning_title);
		initViews();
	}

	private void initViews() {
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab);

		adsView = (ScrollAdsView) findViewById(R.id.autoScrollView);
		// 720:259 is the banner aspect ratio; loadBanners asks the ad server for images in the
		// same ratio.
		adsView.setScale(720, 259);
		adsView.getAdContentView().setDelayMillis(3500);
		adsView.setCloseButtonView(View.GONE);
		adsView.setScrollCurrentItemListener(this);
		adsView.setVisibility(View.VISIBLE);
		// The default background image can run out of memory; in that case the banner simply shows
		// without it.
		try {
			adsView.setBackgroundResource(R.drawable.circle_ads_def);
		} catch (OutOfMemoryError e) {
		}

		adsDots = (AutoScrollViewPagerDot) findViewById(R.id.autoScrollViewDot);
		loadBanners();

	}

	private void loadTabs() {
		LearningCategoryRequest mPensorRequest = new LearningCategoryRequest();
		mPensorRequest.user_id = App.getUserInfo().user_id;
		mPensorRequest.page = 1;
		mPensorRequest.parent_id = 0;
		mPensorRequest.size = 20;

		RequestManager.getInstance().request(this.getActivity(), ApiUrls.LEARNING_CATEGORY,
				mPensorRequest, LearningTabListResult.class,
				new ResponseCallback<LearningTabListResult>() {
					@Override
					public void onError(int errorCode, Object errorMsg) {

					}

					@Override
					public void onSuccess(LearningTabListResult result) {
						if (result == null || !TextUtils.isEmpty(result.error)) {
							return;
						}
						List<List<CategoryBean>> tabList = result.result;
						if (tabList == null || tabList.size() < 1)
							return;
						renderTabs(tabList);
					}
				});
	}

	private void renderTabs(List<List<CategoryBean>> tabList) {

		for (int i = 0; i < tabList.size(); i++) {
			LinearLayout childs = null;
			// Existing rows are reused by position; a null row tells renderCategoryRow to inflate
			// and append a new one.
			if (tabLayout.getChildCount() > i) {
				childs = (LinearLayout) tabLayout.getChildAt(i);
			}
			renderCategories(childs, tabList.get(i));
		}

		// Drops leftover rows when the server now returns fewer groups than are on screen.
		if (tabLayout.getChildCount() > ListUtils.size(tabList)) {
			tabLayout.removeViews(ListUtils.size(tabList),
					tabLayout.getChildCount() - ListUtils.size(tabList));
		}
	}

	private void loadBanners() {
		// Banners are requested only for a logged-in user; otherwise the ad view stays empty.
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}

		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
		// Requested size matches the 720:259 view ratio; for example a width of 1080 gives 1080 *
		// 259 / 720 = 388, so the string is "1080x388".
		String size = dm.widthPixels + "x" + dm.widthPixels * 259 / 720;
		AdManager.getInstance().loadBannerAds(getActivity(), 2,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object object) {
						BannerADsResult r = (BannerADsResult) object;
						if (r == null || !TextUtils.isEmpty(r.error)) {
							return;
						}

						List<BannerADsResult.BannerImg> list = r.pics;
						showBanners(list);
					}

					@Override
					public void onError(int errorCode, Object errorMsg) {
					}
				}, size);
	}

	private void showBanners(List<BannerADsResult.BannerImg> list) {
		adsView.setAds(list, 2);
		adsDots.setDotCount(ListUtils.size(list));
		adsDots.setCurrentPage(adsView.getAdContentView().getCrruentId());
		// A single banner does not animate; with two or more, auto scroll is started.
		if (ListUtils.size(list) == 1) {
			adsView.getAdContentView().setIsAnimation(false);
		} else {
			adsView.getAdContentView().startFlipping();
		}
		adsDots.setDotCount(ListUtils.size(list));
		adsDots.setCurrentPage(adsView.getAdContentView().getCrruentId());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tabs load lazily on the first resume, and again on a later resume only if none were
		// rendered.
		if (tabLayout.getChildCount() == 0) {
			loadTabs();
		}

		// Scrolling only makes sense with more than one ad page, so it is started and stopped only
		// in that case.
		if (adsView.getAdContentView().getChildCount() > 1) {
			adsView.startScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adsView.getAdContentView().getChildCount() > 1) {
			adsView.stopScroll();
		}
	}

	@Override
	public void onItemScrolled(int realSelection) {
		adsDots.setCurrentPage(realSelection);
	}


	/**
	 * 渲染二级分类
	 * 
	 * @param items
	 */
	public void renderCategories(LinearLayout layout, List<CategoryBean> items) {
		renderCategoryRow(layout, items, TYPE_WHITE_BG);
	}

	/**
	 * 渲染二级分类
	 * 
	 * @param items
	 * @param linearLayout
	 */
	public void renderCategoryRow(LinearLayout linearLayout,
			List<CategoryBean> items, int type) {

		if (items == null)
			return;
		int size = ListUtils.size(items);
		if (linearLayout == null) {
			linearLayout = (LinearLayout) View.inflate(mContext,
					R.layout.item_settings_group_v3, null);
			tabLayout.addView(linearLayout);
			// 加上背景,与WhiteBlankItemView配合使用
			if (type == TYPE_WHITE_BG) {
				linearLayout
						.setBackgroundResource(R.drawable.bg_dynamic_with_space_white);
			}
		}
		for (int i = 0; i < size; i++) {
			CategoryBean item = items.get(i);

			// Diff against the existing child: a matching item keeps its view and only its red
			// marker is refreshed, while a differing one is removed and re-inflated at the same
			// index.
			if (linearLayout.getChildCount() > i) {
				View v = linearLayout.getChildAt(i);
				boolean sameData = false;
				boolean hideRed = false;
				if (item instanceof CategoryBean) {
					// Assumes every reused child carries a CategoryBean tag, as addCategoryItem
					// sets; an untagged child would throw here.
					CategoryBean oldData = (CategoryBean) v.getTag();
					sameData = TextUtils.equals(item.cat_name, oldData.cat_name)
							&& item.type == oldData.type
							&& TextUtils.equals(item.cat_img, oldData.cat_img);
					hideRed = 0 == item.is_new;
					if (sameData) {
						v.setTag(oldData);
					}
				}
				if (sameData) {
					// When more items follow the last kept child, that child's bottom divider must
					// become visible because it is no longer last.
					if (i == linearLayout.getChildCount() - 1
							&& linearLayout.getChildCount() < items.size()) {
						v.findViewById(R.id.bottom_line).setVisibility(
								View.VISIBLE);
					}

					LinearLayout redLayout = (LinearLayout) v
							.findViewById(R.id.red_layout);

					if (hideRed) {
						redLayout.setVisibility(View.GONE);
					} else {
						redLayout.setVisibility(View.VISIBLE);
					}

					continue;
				} else {
					linearLayout.removeViewAt(i);
				}
			}

			addCategoryItem(linearLayout, i, item, i == items.size() - 1, type);
		}

		// Trims children left over from a longer earlier list.
		if (linearLayout.getChildCount() > size) {
			linearLayout.removeViews(size,
					linearLayout.getChildCount() - size);
		}
	}

	private void addCategoryItem(LinearLayout linearLayout, int index,
			CategoryBean item, boolean last, int type) {
		LinearLayout childSettings = (LinearLayout) View.inflate(mContext,
				R.layout.item_settings_child_v2, null);

		TextView title = (TextView) childSettings.findViewById(R.id.title);
		ImageView ivLeft = (ImageView) childSettings.findViewById(R.id.iv_left);
		LinearLayout redLayout = (LinearLayout) childSettings
				.findViewById(R.id.red_layout);

		if (titleTextSize > 0) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
		}

		if (!last) {
			View line = childSettings.findViewById(R.id.bottom_line);
			if (type == TYPE_WHITE_BG) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
				// Divider margins are raw pixels, not dp, so their visual inset changes with
				// screen density.
				params.setMargins(34, 0, 30, 0);
				line.setLayoutParams(params);
			}
			line.setVisibility(View.VISIBLE);
		}

		if (item instanceof CategoryBean) {
			title.setText(item.cat_name);
			if (!TextUtils.isEmpty(item.cat_img)) {
				ImageLoaderUtil.displayImage(ivLeft, item.cat_img,
						ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()));
			} else {
				ivLeft.setVisibility(View.GONE);
			}
			// is_new equal to 0 hides the red "new" marker; any other value shows it.
			if (0 == item.is_new) {
				redLayout.setVisibility(View.GONE);
			} else {
				redLayout.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(item.tips)) {
				setSubheading(childSettings, item.tips, getResources()
						.getColor(R.color.color_999999));
			}

			childSettings.setTag(item);
		}
		childSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCategoryClick(v);
			}
		});
		// Inserted at index so it replaces the view removed at the same position during the diff.
		linearLayout.addView(childSettings, index);
	}

	/**
	 * 设置副标题
	 * 
	 * @param rootView
	 *            设置的容器
	 * @param msg
	 *            内容
	 */
	public void setSubheading(final View rootView, final String msg,
			final int color) {
		if (rootView == null)
			return;

		final TextView subheadings = (TextView) rootView
				.findViewById(R.id.subheadings);
		if (subheadings == null)
			return;
		subheadings.setText(msg);
		subheadings.setTextColor(color);
		subheadings.setGravity(Gravity.RIGHT);
	}

	public void onCategoryClick(View v) {
		// Relies on the tag set in addCategoryItem; a null tag would throw on the field reads
		// below.
		CategoryBean item = (CategoryBean) v.getTag();
		LinearLayout redLayout = (LinearLayout) v.findViewById(R.id.red_layout);
		if (redLayout != null)
			redLayout.setVisibility(View.GONE);
		
		// cat_sort values 1 to 6 and 9 each report their own statistics event; any other value
		// reports nothing.
		if (item.cat_sort == 1) {
			TabStatManager.getInstance().checkEventValue("4.1", 1);
		}else if (item.cat_sort == 2) {
			TabStatManager.getInstance().checkEventValue("4.2", 1);
		}else if (item.cat_sort == 3) {
			TabStatManager.getInstance().checkEventValue("4.9", 1);
		}else if (item.cat_sort == 4) {
			TabStatManager.getInstance().checkEventValue("4.10", 1);
		}else if (item.cat_sort == 5) {
			TabStatManager.getInstance().checkEventValue("4.11", 1);
		}else if (item.cat_sort == 6) {
			TabStatManager.getInstance().checkEventValue("4.12", 1);
		}else if (item.cat_sort == 9) {
			TabStatManager.getInstance().checkEventValue("4.13", 1);
		}
		
		// cat_type picks the destination screen: 0 opens the item's URL in a web view with the
		// category name as its title, and values outside 0 to 4 do nothing.
		if (item.cat_type == 0) {
			BundleParamsBean bean = new BundleParamsBean();
			bean.addParam("web_url", item.url);
			bean.addParam("web_title", item.cat_name);
			ActivityNavigator.startActivityWithParams(mContext,
					WebViewDetailAct.class, bean);

		} else if (item.cat_type == 1) {// 音频
			startActivity(new Intent(mContext, BabyListeningAct.class));
		} else if (item.cat_type == 2) {// 热点话题
			startActivity(new Intent(mContext, HotTopicsAct.class));
		} else if (item.cat_type == 3) {
			ActivityNavigator.startActivity(mContext, SophTabloidFrg.class);
		} else if (item.cat_type == 4) {// 晒一晒
			ActivityNavigator.startActivity(mContext, BabyLooksFrg.class);

		}
	}
}

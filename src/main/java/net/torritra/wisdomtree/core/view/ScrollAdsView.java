package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.ScaleLayout;
import net.torritra.widget.flipper.MyFlipperView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.remedy_ad.ExposedAdRegistry;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

public class ScrollAdsView extends FrameLayout {
	private static final String TAG = ScrollAdsView.class.getSimpleName();
	private MyFlipperView flipperView;
	private List<BannerADsResult.BannerImg> ads = new ArrayList<BannerADsResult.BannerImg>();
	private ImageButton closeButton;
	private int pageType;
	private int adStyle;
	private int adScene;
	private int[] exposedFlags = null;
	private int status = 2;
	private int downX;
	private int downY;
	private ScrollCurrentItemListener scrollListener;
	private CloseButtonClickListener closeButtonListener;
	private AdClickListener adClickListener;
	private int scaleY = 1;
	private int scaleX = 1;
	//为 true 时按宽度计算高度，否则按高度计算宽度
	private boolean matchWidth = true;

	public interface CloseButtonClickListener {
		void onCloseClick();
	}

	public interface AdClickListener {
		void onAdClick();
	}

	public ScrollAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollAdsView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Banner状态（1 停止轮播、2 轮播中）
	 */
	public int getStatus() {
		return status;
	}

	private void init(Context context) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		flipperView = new MyFlipperView(context);
		flipperView.setLayoutParams(lp);
		addView(flipperView);

		setVisibility(View.GONE);
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setVisibility(View.GONE);
			if (closeButtonListener != null) {
				closeButtonListener.onCloseClick();
			}
		}
	};

	public void setCloseButtonView(int visibility) {
		if (closeButton != null) {
			closeButton.setVisibility(visibility);
		}
	}

	public void setScrollCurrentItemListener(ScrollCurrentItemListener sciListener) {
		scrollListener = sciListener;
	}

	public MyFlipperView getAdContentView() {
		return flipperView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Interception is blocked from the first touch, so the parent cannot take the
				// gesture before the direction is known on the first move.
				this.getParent().requestDisallowInterceptTouchEvent(true);
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int currentX = (int) ev.getX();
				int currentY = (int) ev.getY();
				// A move that is at least as horizontal as vertical keeps the parent from
				// intercepting, so the banner swipe wins. A mostly vertical move hands the gesture
				// back to the parent so it can scroll. A perfectly diagonal move counts as
				// horizontal.
				if (Math.abs(currentX - downX) >= (Math.abs(currentY - downY))) {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置点击关闭的监听
	 */
	public void setCloseButtonClickLis(CloseButtonClickListener closeButtonClickLis) {
		this.closeButtonListener = closeButtonClickLis;
	}

	/**
	 * 设置banner点击的监听
	 */
	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	@SuppressWarnings("deprecation")
	public void setAds(List<BannerADsResult.BannerImg> imgs, int type) {
		setAds(imgs, type, 1,0);
	}

	public void setAds(List<BannerADsResult.BannerImg> imgs, int type,int adSence) {
		setAds(imgs, type, 1, adSence);
	}

	@SuppressWarnings("deprecation")
	public void setAds(List<BannerADsResult.BannerImg> imgs, int type, int style,int adSence) {
		pageType = type;
		adStyle = style;
		adScene = adSence;
		flipperView.removeAllViews();
		flipperView.setIsAnimation(true);
		int max_count = ListUtils.size(imgs);
		// An empty or null list changes nothing except the page type, style and scene fields. Old
		// ads remain in the list even though the flipper's children were already removed above.
		if (max_count >= 1) {
			flipperView.setMaxViewCount(max_count);
			if (ads != null && ads.size() > 0) {
				ads.clear();
			}
			ads.addAll(imgs);
			// One flag per ad, starting at 0 (image not loaded yet). It must be rebuilt with ads
			// so an index from the new list never reads a stale or too-short array.
			exposedFlags = null;
			exposedFlags = new int[ads.size()];
			if (exposedFlags.length > 0) {
				for (int i = 0; i < exposedFlags.length; i++) {
					exposedFlags[i] = 0;
				}
			}
			for (int i = 0; i < imgs.size(); i++) {
				if (i > max_count - 1) {
					break;
				}
				View adItem = null;
				if (adStyle == 2) {
					adItem = View.inflate(getContext(), R.layout.item_ads_view_v2, null);
				} else {
					adItem = View.inflate(getContext(), R.layout.item_ads_view, null);
				}
				//广告标识
				boolean labelVisible = (imgs.get(i).adType == 1);
				//类型 4 只有一个banner时不显示广告标识
				if (imgs.size() == 1 && pageType == 4) {
					labelVisible = false;
				}
				boolean titleVisible = (pageType != 7 && pageType != 4);
				bindAdItem(adItem, i, labelVisible, titleVisible, imgs.get(i).title);
				flipperView.addView(adItem);
			}
			// A single banner does not animate or flip. stopScroll and startScroll also do nothing
			// while there is at most one child, so status stays at its last value.
			if (ListUtils.size(imgs) == 1) {
				flipperView.setIsAnimation(false);
			} else {
				flipperView.setCacheState(ListUtils.size(imgs));
				flipperView.startFlipping();
			}
			// Scene 0 relies on this view's own exposedIds, so new data clears it and every banner
			// can be reported again. Positive scenes keep their dedup state in the shared
			// registry.
			if(adScene == 0) {
				exposedIds.clear();
			}
			if (ListUtils.size(imgs) > 0) {
				// The first banner is reported right away, without waiting for its image, because
				// no page-change callback fires for the initial page.
				reportExposure(0);
			}
			setVisibility(View.VISIBLE);
			setupFlipperListener(type);
		}
	}

	private Set<String> exposedIds = new HashSet<>();

	public void stopScroll() {
		if (flipperView.getChildCount() > 1) {
			flipperView.stopFlipping();
			status = 1;
		}
	}

	public void startScroll() {
		if (flipperView.getChildCount() > 1) {
			flipperView.startFlipping();
			status = 2;
		}
	}

	public void setupFlipperListener(final int type) {
		if (flipperView != null)
			flipperView.setOnSingletapFlipperListener(new MyFlipperView.OnSingletapFlipperListener() {
				@Override
				public void onSingleTap(int index) {
					//设置了外部点击监听时交给外部处理
					if (adClickListener != null) {
						adClickListener.onAdClick();
					} else {
						BannerADsResult.BannerImg bannerImg = ads.get(index);
						if (bannerImg.type == 1) {
							if (bannerImg.is_pay == 0) {
								if (App.getAppType() == 1) {
									// For client type 1, a non-empty deepLink opens the external
									// app when some app can handle it. The click is reported only
									// on that path; the H5 fallback sends no click report.
									if(!TextUtils.isEmpty(bannerImg.deepLink)){
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerImg.deepLink));
										//表示可以跳转第三方应用
										if (PaymentAppHelper.canHandleIntent(getContext(), intent)) {
											//调用第三方deeplink检测上报
											if (ListUtils.size(bannerImg.dptrackers) > 0) {
												AdOptimizeUtil.getInstance().reportDeepLinks(getContext(), bannerImg.dptrackers);
											}
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											AdManager.getInstance().reportBannerClick(getContext(), bannerImg);
											getContext().startActivity(intent);
										} else {//不可以跳转则跳H5
											BundleParamsBean paramsBean = new BundleParamsBean();
											paramsBean.addParam("banner", bannerImg);
											ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
										}
									}else{
										// A click is reported here only when countType is 2.
										if (bannerImg.countType == 2) {
											AdManager.getInstance().reportBannerClick(getContext(), bannerImg);
										}

										if (bannerImg.jumpType == 2) {
											TargetNativeDispatcher.getInstance().dispatch(bannerImg.targetNative);
										} else {
											if (bannerImg.isZhhArticle) {
												AdOptimizeUtil.getInstance().jumpToDetail(getContext(), bannerImg.target, bannerImg.commentType, bannerImg);
											} else {
												BundleParamsBean paramsBean = new BundleParamsBean();
												paramsBean.addParam("banner", bannerImg);
												ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
											}
										}
									}

								} else {
									if (bannerImg.countType == 2) {
										AdManager.getInstance().reportBannerClick(getContext(), bannerImg);
									}
									if (bannerImg.isZhhArticle) {
										AdOptimizeUtil.getInstance().jumpToDetail(getContext(), bannerImg.target, bannerImg.commentType, bannerImg);
									} else {
										BundleParamsBean paramsBean = new BundleParamsBean();
										paramsBean.addParam("banner", bannerImg);
										ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, paramsBean);
									}
								}

							} else if (bannerImg.is_pay == 1) {
								// Paid banners need a logged-in user, because the membership flag
								// is passed on. With no user the tap is ignored, including its
								// analytics.
								if (App.getUserInfo() == null) {
									return;
								}
								BundleParamsBean paramsBean = new BundleParamsBean();
								paramsBean.addParam("web_url", bannerImg.target).addParam("is_member", App.getUserInfo().is_member).addParam("year", bannerImg.year).addParam("month", bannerImg.month);
								ActivityNavigator.startActivityWithParams(getContext(), VipWebViewAct.class, paramsBean);
							}

						} else if (bannerImg.type == 2) {
							BundleParamsBean paramsBean = new BundleParamsBean();
							paramsBean.addParam("circle_id", bannerImg.target);
							try {
								// The circle page is loaded by class name, so a missing class only
								// prints a stack trace and the tap does nothing.
								Class<?> circleDetailFrg = ClassUtils.loadClass("com.torvetia.publicmodule.mycircle.frg.CircleDetailsFrg");
								ActivityNavigator.startActivityWithParams(getContext(), circleDetailFrg, paramsBean);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						trackAdEvent(bannerImg, "点击");
					}
					if (type == 1 && App.getAppType() == 1) {
						TabStatManager.getInstance().checkEventValue("3.2", 1);
					} else if (type == 1 &&
							App.getAppType() != 1) {
						TabStatManager.getInstance().logEvent("DongTai-0-DongTai-GuangGao",
								"click");
					} else if (type == 3 && App.getAppType() == 1) {
						TabStatManager.getInstance().checkEventId("zP_1.0");
					} else if (type == 4 && App.getAppType() == 1) {
						TabStatManager.getInstance().checkEventValue("3.6", 1);
					} else if (type == 4 && App.getAppType() != 1) {
						TabStatManager.getInstance().logEvent("DongTai-0-DongTai-GuangGao",
								"click");
					} else if (type == 5) {
						TabStatManager.getInstance().checkEventId("gP_3.4");
					} else if (type == 2 && App.getAppType() != 1) {
						TabStatManager.getInstance().logEvent("LeYuan-0-LeYuan-GuangGao", "click");
					} else if (type == 2 && App.getAppType() == 1) {
						if (App.getUserInfo() != null && App.getUserInfo().style == 2) {
							TabStatManager.getInstance().checkEventId("gP_5.1");
						} else {
							TabStatManager.getInstance().checkEventValue("5.0", 1);
						}
						TabStatManager.getInstance().logEvent("LeYuan_LeYuan_LeYuan_BGG",
								"click");
					}
				}

				@Override
				public View getNextView(int visibleIndex) {
					// Views built on demand always use the default layout, even when adStyle is 2.
					View v = View.inflate(getContext(), R.layout.item_ads_view, null);
					boolean labelVisible = (ads.get(visibleIndex).adType == 1);
					//类型 4 只有一个banner时不显示广告标识
					if (ads.size() == 1 && type == 4) {
						labelVisible = false;
					}
					boolean titleVisible = (type != 7 && type != 4);
					bindAdItem(v, visibleIndex, labelVisible, titleVisible, ads.get(visibleIndex).title);
					return v;
				}

				@Override
				public View getPreviousView(int visibleIndex) {
					View v = View.inflate(getContext(), R.layout.item_ads_view, null);
					boolean labelVisible = (ads.get(visibleIndex).adType == 1);
					//类型 4 只有一个banner时不显示广告标识
					if (ads.size() == 1 && type == 4) {
						labelVisible = false;
					}
					boolean titleVisible = (type != 7 && type != 4);
					bindAdItem(v, visibleIndex, labelVisible, titleVisible, ads.get(visibleIndex).title);
					return v;
				}

				@Override
				public void bindView(View view, int index) {
					int i = index;
					// Indices outside the list wrap around: one past the end maps to 0 and -1 maps
					// to the last item, so a circular flipper can bind its neighbours of the first
					// and last page.
					if (i >= ads.size()) {
						i = 0;
					} else if (i < 0) {
						i = ads.size() - 1;
					}
					boolean labelVisible = (ads.get(i).adType == 1);
					//类型 4 只有一个banner时不显示广告标识
					if (ads.size() == 1 && type == 4) {
						labelVisible = false;
					}
					boolean titleVisible = (type != 7 && type != 4);
					bindAdItem(view, i, labelVisible, titleVisible, ads.get(i).title);
				}

				@Override
				public void onCurrentItemChanged(int index) {
					if (scrollListener != null) {
						scrollListener.onItemScrolled(index);
					}
					// An exposure is reported on page change only once that slot's image has
					// finished loading (flag set to 1 in bindAdItem); an unloaded slot is skipped
					// and is not retried later by this method.
					if (ads.size() > 0 && exposedFlags[index] == 1) {
						reportExposure(index);
					}
				}

			});
	}

	/**
	 * showAdLabel 控制广告标识的显示与隐藏
	 */

	public void bindAdItem(View view, int index, boolean showAdLabel,
						   boolean showTitle, String title) {
		view.setTag(index);
		ScaleLayout root = (ScaleLayout) view.findViewById(R.id.ad_layout);
		root.setScale(scaleX, scaleY);
		ImageView adIv = (ImageView) view.findViewById(R.id.ad_iv);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		TextView labelTv = (TextView) view.findViewById(R.id.tv_label);
		//隐藏广告标识时标题也一起隐藏
		if (showAdLabel) {
			labelTv.setVisibility(View.VISIBLE);
		} else {
			labelTv.setVisibility(View.GONE);
			titleTv.setVisibility(View.GONE);
		}
		//标题只在客户端类型 1 下显示
		if (App.getAppType() == 1) {
			if (showTitle) {
				if (!TextUtils.isEmpty(title)) {
					titleTv.setText(title);
					titleTv.setVisibility(View.VISIBLE);
				} else {
					titleTv.setVisibility(View.GONE);
				}
			} else {
				titleTv.setVisibility(View.GONE);
			}
		} else {
			titleTv.setVisibility(View.GONE);
		}
		// The tag and the looked-up ad both use the given index, so the caller must pass an index
		// already in range.
		BannerADsResult.BannerImg item = ads.get(index);
		if (item != null) {
			com.nostra13.universalimageloader.core.display.BitmapDisplayer bitmapDisplayer;
			if (adStyle == 1) {
				bitmapDisplayer = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
			} else if (adStyle == 2) {
				bitmapDisplayer = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtils.dip2px(getContext(), 4.0F));
			} else {
				bitmapDisplayer = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
			}

			ImageLoaderUtil.displayImage(adIv, item.url, ImageOptionsFactory.getInstance()
					.getResourceDisplayerOptions(0, bitmapDisplayer), new ImageLoaderUtil.ImageLoadListener() {

				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					if (view != null) {
						// The length check guards against an image finishing after setAds replaced
						// the flags with a shorter array.
						if (exposedFlags != null && exposedFlags.length > index) {
							exposedFlags[index] = 1;
						}
					}
				}

				@Override
				public void onProgressUpdate(String s, View view, int i, int i1) {

				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measured size is set first, from the parent's spec with 0 as the fallback, so
		// getMeasuredWidth and getMeasuredHeight below return that size before the aspect ratio is
		// applied.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		int finalWidth;
		int finalHeight;
		
		if (matchWidth) {
			int measuredWidth = getMeasuredWidth();
			finalWidth = measuredWidth;
			// Height follows the width by the scaleY:scaleX ratio, e.g. a 1080 px width with
			// setScale(16, 9) gives (9 * 1080) / 16 = 607 px, using integer division. A scaleX of
			// 0 would throw ArithmeticException here.
			finalHeight = (scaleY * finalWidth) / scaleX;
		} else { // 如果匹配高度,根据图片比例自动调整宽度
			int measuredHeight = getMeasuredHeight();
			finalHeight = measuredHeight;
			// Width follows the height by the same ratio, e.g. a 300 px height with setScale(16,
			// 9) gives (16 * 300) / 9 = 533 px; a scaleY of 0 would throw ArithmeticException.
			finalWidth = (scaleX * finalHeight) / scaleY;
		}

		int childWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth,
				MeasureSpec.EXACTLY);
		int childheightSpec = MeasureSpec.makeMeasureSpec(finalHeight,
				MeasureSpec.EXACTLY);
		if (getChildCount() >= 1 && (scaleX >= 1 || scaleY >= 1)) {
			View childAt = getChildAt(0);
			if (childAt == null) {
				super.onMeasure(childWidthSpec, childheightSpec);
				return;
			}
			// The first child (the flipper) gets the exact ratio-derived size, and super.onMeasure
			// is given the same exact specs, so this view and its content share one size.
			childAt.measure(childWidthSpec, childheightSpec);
			super.onMeasure(childWidthSpec, childheightSpec);
			return;
		}
		super.onMeasure(childWidthSpec, childheightSpec);
	}

	public void setScale(int scaleX, int scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	private void reportExposure(int index) {
		// A positive scene deduplicates exposures across every view sharing that scene through the
		// registry, and only client type 1 reports. Scene 0 deduplicates only within this view's
		// exposedIds.
		if(adScene > 0){
			//按广告场景去重
			if (App.getAppType() == 1) {
				boolean isExposed = ExposedAdRegistry.getInstance().isExposed(adScene, ads.get(index).id);
				if(!isExposed){
					ExposedAdRegistry.getInstance().markExposed(adScene, ads.get(index).id);
					if (1 == ads.get(index).is_exposure) {
						AdManager.getInstance().reportBannerExposure(getContext(), ads.get(index));
					}
				}
			}
		}else{
			//在当前视图内去重
			if (!exposedIds.contains(ads.get(index).id)) {
				exposedIds.add(ads.get(index).id);
				if (App.getAppType() == 1 && 1 == ads.get(index).is_exposure) {
					AdManager.getInstance().reportBannerExposure(getContext(), ads.get(index));
				}
			}
		}
		// The analytics event is sent on every call, even when the exposure report above was
		// skipped as a duplicate.
		trackAdEvent(ads.get(index), "展示");
	}

	public void trackAdEvent(BannerADsResult.BannerImg adImg, String event) {
		//是否是会员
		boolean isVip = false;
		if (App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
			isVip = true;
		}
		// Page types without a match, and type 3 for other client types, send an empty channel.
		String channel = "";
		if (pageType == 2
				|| pageType == 6) {
			channel = "发现";
		} else if (pageType == 1) {
			channel = "班级圈";
		} else if (pageType == 7) {
			channel = "考勤";
		} else if (pageType == 3) {
			if (App.getAppType() == 3) {
				channel = "园务";
			} else if (App.getAppType() == 2) {
				channel = "幼儿园";
			}
		}
		String videoName = "活动";
		//默认banner位是活动的
		if (adImg.adType == 1) {
			videoName = "广告";
		}
		// Only client type 1 distinguishes ad from activity banners; other clients always send
		// "活动".
		if (App.getAppType() == 1) {
			SCHelperUtil.getInstance().track_advert(getContext(),
					TextUtils.isEmpty(adImg.id) ? "" : adImg.id,
					"",
					"Banner",
					videoName,
					"图文",
					event,
					isVip, channel);
		} else {
			SCHelperUtil.getInstance().track_advert(getContext(),
					TextUtils.isEmpty(adImg.id) ? "" : adImg.id,
					"",
					"Banner",
					"活动",
					"图文",
					event,
					isVip, channel);
		}
	}

	public interface ScrollCurrentItemListener {
		void onItemScrolled(int middleVisibleIndex);
	}
}

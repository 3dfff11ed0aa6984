package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.RepairAdManager;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.view.ScrollAdsViewV6;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Banner carousel that fetches ads for one slot, keeps the dot indicator in step with the current
 * page and lets members close ads whose adType is 1.
 */
public class BannerViewV2 extends FrameLayout implements ScrollAdsViewV6.ScrollCurrentItemListener {

	private final String TAG = "BannerViewV2";

	private ScrollAdsViewV6 scrollAdsView;
	private AutoScrollViewPagerDot dotIndicator;
	private ImageView closeImage;

	private Context context;
	private BannerEventListener eventListener;
	private RequestListener requestListener;

	private int adSlotType;
	private int adSlotIndex;
	private String adTag;
	private List<BannerAdsNewResult.AdsInfo> adList = new ArrayList<>();

	private int currentIndex = 0;

	public BannerViewV2(Context context) {
		this(context, null);
	}

	public BannerViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: views must be inflated before readAttributes sets the scale on scrollAdsView
	 * and before bindListeners wires it.
	 */
	public BannerViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initViews();
		readAttributes(attrs);
		bindListeners();
	}

	private void bindListeners() {
		scrollAdsView.setScrollCurrentItemListener(this);
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eventListener != null) {
					// currentIndex is only updated by onItemSelected, so this assumes adList still
					// holds that index; an empty list throws here.
					BannerAdsNewResult.AdsInfo adsInfo = adList.get(currentIndex);
					eventListener.onBannerClick(v, adsInfo);
				}
				onCloseClicked();
			}
		});
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			inflater.inflate(R.layout.common_banner_view, this);
		}
		scrollAdsView = (ScrollAdsViewV6) findViewById(R.id.banner_scroll_view);
		scrollAdsView.setBackgroundResource(R.drawable.circle_ads_def);
		dotIndicator = (AutoScrollViewPagerDot) findViewById(R.id.banner_scroll_dot);
		closeImage = (ImageView) findViewById(R.id.img_close_ad);
	}

	private void readAttributes(AttributeSet attrs) {
		// Scale defaults to 1:1 when the attributes are absent; recycle in finally frees the
		// TypedArray even if setScale throws.
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BannerViewV2);
		try {
			int scaleWidth = attr.getInt(R.styleable.BannerViewV2_banner_scale_width, 1);
			int scaleHeight = attr.getInt(R.styleable.BannerViewV2_banner_scale_height, 1);
			scrollAdsView.setScale(scaleWidth, scaleHeight);
		} finally {
			attr.recycle();
		}
	}

	public void setCloseImgVisible(int visible) {
		closeImage.setVisibility(visible);
	}

	public void startScroll() {
		if (scrollAdsView != null) {
			scrollAdsView.startScroll();
		}
	}

	public void stopScroll() {
		if (scrollAdsView != null) {
			scrollAdsView.stopScroll();
		}
	}

	public void setBannerEventListener(BannerEventListener listener) {
		this.eventListener = listener;
	}

	public void setRequestListener(RequestListener listener) {
		this.requestListener = listener;
	}

	private void setupDotView(List<BannerAdsNewResult.AdsInfo> list) {
		dotIndicator.setDotCount(ListUtils.size(list));
		dotIndicator.setCurrentPage(scrollAdsView.getAdContentView().getCrruentId());
	}

	@Override
	public void onItemSelected(int position) {
		this.currentIndex = position;
		dotIndicator.setCurrentPage(position);
		if (eventListener != null) {
			eventListener.onPageSelected(position);
		}
		// Close button visibility follows the ad now on screen, so paging can show or hide it.
		updateCloseVisibility(adList.get(position));
	}

	/**
	 * Clears exposure and repair state for the page before installing the new list, so records
	 * from an earlier list do not carry over.
	 */
	private void loadAds(List<BannerAdsNewResult.AdsInfo> list, int adType, int adPage, String tag) {
		adTag = tag;
		AdExposureManager.getInstance().clearPage(adPage);
		RepairAdManager.getInstance().clearPage(adPage);
		scrollAdsView.setAds(list, adType, 2, adPage, adTag);
		setupDotView(list);
		RepairAdManager.getInstance().recordRepairAds(adPage, list);
		RepairAdManager.getInstance().logPendingRepairs(adPage);
		RepairAdManager.getInstance().restartRepairService(context, adPage);
	}

	/**
	 * Slot type and index are stored before the login check so a later close can reload with the
	 * same slot even if this call returns early.
	 */
	public void requestBanner(String url, final int adType, final int adPage, final String tag) {
		adSlotType = adType;
		adSlotIndex = adPage;

		if (!UserSessionManager.getInstance().checkLoggedIn(this.context, false)) {
			return;
		}

		AdManager.getInstance().loadBannerAdsNew(this.context, url, new ResponseCallback<BannerAdsNewResult>() {
			@Override
			public void onSuccess(BannerAdsNewResult data) throws Exception {
				if (requestListener != null) {
					requestListener.onRequestSuccess(data);
				}

				// An empty or null result hides the whole banner rather than showing an empty
				// pager.
				if (data != null && data.data != null && ListUtils.size(data.data.groupAd) > 0) {
					LogUtils2.error(TAG, "广告请求成功 size=" + data.data.groupAd.size());
					adList = data.data.groupAd;
					LogUtils2.error(TAG, "广告请求成功 height+width=" + adList.get(0).picHeight + ":" + adList.get(0).picWidth);

					loadAds(adList, adType, adPage, tag);
					setVisibility(VISIBLE);

					updateCloseVisibility(adList.get(0));
				} else {
					setVisibility(GONE);
				}
			}

			@Override
			public void onError(int errorId, Object message) {
				if (requestListener != null) {
					requestListener.onRequestFailed(errorId, message);
				}

				// message is dereferenced without a null check.
				LogUtils2.error(TAG, "广告请求失败" + message.toString());
			}
		}, tag);
	}

	private void updateCloseVisibility(BannerAdsNewResult.AdsInfo ad) {
		// Visibility is only changed for members; for everyone else the close button keeps
		// whatever setCloseImgVisible last set.
		if (App.getUserInfo() != null && App.getUserInfo().is_member == 1) {
			if (ad.adType == 1) {
				closeImage.setVisibility(View.VISIBLE);
			} else {
				closeImage.setVisibility(View.GONE);
			}
		}
	}

	private void onCloseClicked() {
		BannerAdsNewResult.AdsInfo ad = adList.get(currentIndex);
		// The close callback is a fire-and-forget GET with no callback and no failure toast.
		if (ad != null && !TextUtils.isEmpty(ad.closeCallback)) {
			RequestCfgBean cfgBean = new RequestCfgBean();
			cfgBean.showFailMsg = false;
			cfgBean.targetUrl = ad.closeCallback;
			cfgBean.buseragent = true;
			cfgBean.needAES = false;
			RequestManager.getInstance().get(context, cfgBean, null);
		}
		removeAdsByType(ad);
	}

	/**
	 * Closing any non-zero type removes every adType 1 entry, not just the one shown; e.g. types
	 * [1,2,1] leave [2]. Closing a type 0 ad changes nothing.
	 */
	private void removeAdsByType(BannerAdsNewResult.AdsInfo ad) {
		if (ad.adType != 0) {
			for (int i = 0; i < adList.size(); i++) {
				if (adList.get(i).adType == 1) {
					// i-- re-checks the index that the next element shifted into after removal.
					adList.remove(i--);
				}
			}
			if (ListUtils.size(adList) > 0) {
				loadAds(adList, adSlotType, adSlotIndex, adTag);
				updateCloseVisibility(adList.get(0));
			} else {
				setVisibility(GONE);
			}
		}
	}

	public interface BannerEventListener {
		void onPageSelected(int position);

		void onBannerClick(View v, BannerAdsNewResult.AdsInfo adsInfo);
	}

	public interface RequestListener {
		void onRequestSuccess(BannerAdsNewResult data);

		void onRequestFailed(int errorId, Object message);
	}

}

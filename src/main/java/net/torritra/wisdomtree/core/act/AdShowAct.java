package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.net.ads.LoadingAdTracker;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.LoadingAdRequest;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Splash screen that waits briefly for the loading-ad request, then shows a cached ad image for a
 * set number of seconds or closes itself.
 */
public class AdShowAct extends BaseFragAct {
	private LinearLayout adLayout;
	private ImageView adImage, logoImage;
	private TextView adMessage, timeText, jumpText;
	private int showSeconds = 3;
	/**
	 * 是否正常加载广告，正常加载成功为true
	 */
	public boolean adLoaded = false;
	/**
	 * Overwritten from the chosen ad's is_click; the click handler checks the ad's own is_click,
	 * not this field.
	 */
	public int clickType = 2;

	@Override
	public int getLayoutId() {
		return R.layout.act_new_loading;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adLoaded = false;
		adLayout = (LinearLayout) findViewById(R.id.ll_ad);
		adImage = (ImageView) findViewById(R.id.loading_ads);
		logoImage = (ImageView) findViewById(R.id.iv_logo);
		adMessage = (TextView) findViewById(R.id.loading_ads_meg);
		timeText = (TextView) findViewById(R.id.tv_time);
		timeText.setVisibility(View.GONE);
		jumpText = (TextView) findViewById(R.id.tv_jump);
		jumpText.setOnClickListener(this);
		adImage.setOnClickListener(this);

		// The ad is requested only for a user with a user_id other than -1; otherwise no request
		// is sent and message 2 simply finishes the activity.
		if(App.getUserInfo() != null && App.getUserInfo().user_id != -1) {
            // A value saved as "is_show" in an earlier run replaces the default page type of 1;
            // showAd stores "1" there once an ad is chosen. A non-numeric stored value would make
            // parseInt throw here.
            if (!TextUtils.isEmpty(CacheUtils.getString(this, "is_show"))) {
                showPageType = Integer.parseInt(CacheUtils.getString(this, "is_show"));
            }
            requestLoadingAd(this, App.getUserInfo().type, showPageType, "", "");
        }
		onTapExit();
	}

    /**
     * Hides the ad area and gives the request 2000 ms to answer; message 2 then either shows an ad
     * or finishes.
     */
    public void onTapExit() {
		adLayout.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(2, 2000);
	}
	private int showPageType = 1;

	LoadingAdResult.LoadingAd currentAd = null;
	/**
	 * The ratio sent to the server leaves out 75 dp of screen height. On a 1080x1920 screen at
	 * density 3, 75 dp is 225 px, so ratio_type is "1080x1695" while screenSize stays "1080x1920".
	 * The special_ad and common_ad arguments are passed on to the request unchanged.
	 */
	public void requestLoadingAd(final Context context, final int type, int is_show_page_type, Object special_ad, Object common_ad) {
		DisplayMetrics localDisplayMetrics = DeviceUtils.getDisplayMetrics(context);
		String ratio_type = localDisplayMetrics.widthPixels + "x" + (localDisplayMetrics.heightPixels - DensityUtils.dip2px(context, 75.0f));
		String screenSize = localDisplayMetrics.widthPixels + "x" + localDisplayMetrics.heightPixels;

		int user_id = 0;
		int school_id = 0;
		if (UserSessionManager.getInstance().checkLoggedIn(context, false)) {
			user_id = App.getUserInfo().user_id;
			school_id = App.getUserInfo().school_id;
		}
		LoadingAdRequest request = new LoadingAdRequest();
		request.user_id = user_id;
		request.type = type;
		request.is_show_page_type = is_show_page_type;
		request.ratio_type = ratio_type;
		request.special_ad = special_ad;
		request.common_ad = common_ad;
		request.school_id = school_id;

		request.connt = DeviceUtils.getNetworkType(context);
		request.imei = DeviceUtils.getImei(context);
		request.andid = DeviceUtils.getAndroidId(context);
		request.ip = DeviceUtils.getIpAddress(context);
		request.ua = UserAgentUtil.getUserAgent(context);

		request.screenSize = screenSize;
		request.density = localDisplayMetrics.density + "";


		requestStartTime = System.currentTimeMillis();
		request.targetUrl = ApiUrls.LOADING_AD_URL;
		request.showFailMsg = false;
		request.buseragent = true;
		RequestManager.getInstance().post(context, request, new ResponseCallback<LoadingAdResult>() {
			@Override
			public void onSuccess(LoadingAdResult result) {
				requestEndTime = System.currentTimeMillis();

				TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Req", "click",1, -1, requestEndTime - requestStartTime);

				// Set before the images are downloaded, so message 2 may run showAd while images
				// are still loading. showAd finishes the activity when the chosen ad's image is
				// not yet in the disk cache.
				adLoaded = true;

				loadingResult = result;
				// file is declared outside the loop, so if getDiskCacheFile throws for one ad, the
				// check below uses the previous ad's file.
				File file = null;
				for (int i = 0; i < result.data.size(); i++) {
					String url = result.data.get(i).pic_domain + result.data.get(i).ad_picture;
					final int adId = result.data.get(i).id;
					try {
						file = ImageLoaderUtil.getDiskCacheFile(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Images missing from the disk cache are loaded with no target view, only to
					// fill the cache for a later launch. Download success and failure are each
					// logged with the ad id.
					if (file == null || !file.exists()) {
						final long startTime = System.currentTimeMillis();
						ImageLoaderUtil.displayImage((ImageView) null, url,
								ImageOptionsFactory.getInstance().getDefaultBgOptions(), new ImageLoaderUtil.ImageLoadListener() {

									@Override
									public void onLoadingStarted(String s, View view) {

									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {

										TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Download", "click",0, adId, -1);

									}

									private long lastCompleteTime = 0;

									@Override
									public void onLoadingComplete(String url, View view, Bitmap bitmap) {
										lastCompleteTime = System.currentTimeMillis();
										LogUtils2.error("url=ddddd=", url);
										TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Download", "click",1, adId,
												lastCompleteTime - startTime);

									}

									@Override
									public void onProgressUpdate(String s, View view, int current, int total) {

									}
								});
					}
				}

				// Concatenating two nulls yields the string "nullnull", so this emptiness check
				// cannot detect a missing logo path.
				String logo_url = result.logo.file_domain + result.logo.logo_pic;
				if (!TextUtils.isEmpty(logo_url)) {
					File logoFile = null;
					try {
						logoFile = ImageLoaderUtil.getDiskCacheFile(logo_url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (logoFile == null || !logoFile.exists()) {
						ImageLoaderUtil.displayImage((ImageView) null, logo_url);
					}
				}
			}

			@Override
			public void onError(int errorType, Object errorMsg) {
				TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Req", "click",0, -1, -1);
			}
		});
	}

	LoadingAdResult loadingResult = null;
	/**
	 * Chooses the last ad in the list whose start time is before now and whose end time, if
	 * present, is after now. An ad with no start time is never chosen. Times are compared as
	 * "yyyy-MM-dd HH:mm:ss" strings.
	 */
	private void showAd(LoadingAdResult result) {
		for (int i = 0; i < result.data.size(); i++) {
			String startTime = result.data.get(i).ad_start_time;
			String endTime = result.data.get(i).ad_end_time;
			if (!TextUtils.isEmpty(startTime) && (DateUtils2.isBefore(startTime, DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss")))) {
				if (!TextUtils.isEmpty(endTime)) {
					if ((DateUtils2.isBefore(DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"), endTime))) {
						currentAd = result.data.get(i);
					}
				} else {
					currentAd = result.data.get(i);
				}
			}
		}
		if (currentAd != null) {
			// 显示开屏广告的时长
			showSeconds = currentAd.ad_show_time;
			CacheUtils.remove(context, "show_ad");
			// The chosen ad is stored under "show_ad", replacing any earlier one.
			CacheUtils.saveObject(context, "show_ad", currentAd);
			clickType = currentAd.is_click;
			String url = currentAd.pic_domain + currentAd.ad_picture;
			CacheUtils.saveString(context, "is_show", "1");
			if (currentAd.is_skip_show == 1) {
				jumpText.setVisibility(View.VISIBLE);
				if (currentAd.adType == 1) {
					jumpText.setBackgroundResource(R.drawable.btn_tiaoguoad);
				} else {
					jumpText.setBackgroundResource(R.drawable.btn_tiaoguo);
				}
			}
			File file = null;
			try {
				file = ImageLoaderUtil.getDiskCacheFile(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only an image already in the disk cache is shown; otherwise the activity finishes
			// with no ad. The image is decoded to fit the screen size.
			if (file != null && file.exists()) {
				DisplayMetrics metric = DeviceUtils.getDisplayMetrics(context);
				Bitmap b = ImageUtils.decodeSampled(file.getAbsolutePath(), metric.widthPixels, metric.heightPixels);
				adImage.setImageBitmap(b);
				Message msg = new Message();
				msg.what = 1;
				// Calls handleMessage directly rather than sending the message, so the ad area
				// appears and the close timer starts immediately on this thread.
				handler.handleMessage(msg);
				LogUtils2.debug("开屏广告ssssss", "曝光" + currentAd.id);
				LoadingAdTracker.getInstance().reportExposure(context, currentAd);
			} else {
				handler.removeMessages(1);
				handler.removeMessages(0);
				finish();
			}
		} else {
			handler.removeMessages(1);
			handler.removeMessages(0);
			finish();
		}
	}

	/**
	 * what 2: the 2000 ms wait after launch has ended. what 1: show the ad and schedule what 0
	 * after showSeconds. what 0: close.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (adLoaded) {
					if (loadingResult != null) {
						showAd(loadingResult);
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else if (msg.what == 1) {
				adLayout.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(0, showSeconds * 1000);
			} else if (msg.what == 0) {
				finish();
			}
			super.handleMessage(msg);
		}
	};


	long requestStartTime = 0;
	long requestEndTime = 0;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_jump) {
			handler.removeMessages(1);
			handler.removeMessages(0);
			finish();
		} else if (v.getId() == R.id.loading_ads) {
			LoadingAdResult.LoadingAd ad = currentAd;
			// A click is ignored unless an ad is showing, it has a click link domain, and is_click
			// equals 1.
			if (ad == null || TextUtils.isEmpty(ad.click_link_domain) || ad.is_click != 1)
				return;

			TabStatManager.getInstance().logDuration(this, "JZ_AD_Open_Click", "click", 1, ad.id, -1);
			handler.removeMessages(1);
			handler.removeMessages(0);
			// The activity finishes before the click is reported and the next screen is opened.
			// The activity object still exists, so the calls below still work.
			finish();

			LoadingAdTracker.getInstance().reportClick(context, currentAd);

			//家长端启动deepLink
			if (!TextUtils.isEmpty(ad.deepLink)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.deepLink));
				boolean canIntent = PaymentAppHelper.canHandleIntent(getApplicationContext(), intent);
				if (canIntent) {
					startActivity(intent);
				} else {
					BundleParamsBean paramsBean = new BundleParamsBean();
					paramsBean.addParam("loadingAd", ad);
					ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
					LogUtils2.error("AdDebug", "家长端：" + ad.toString());
				}
			} else {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("loadingAd", ad);
				ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
				LogUtils2.error("AdDebug", "家长端：" + ad.toString());
			}
		}
	}

}

package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import net.torritra.utils.DeviceUtils;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.ads.LoadingAdTracker;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewRequest;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Web page opened from a loading-screen ad or a banner ad, which counts the ad once when the page
 * finishes loading and hands device data to the page through a JavaScript callback.
 */
public class WebViewDetailAct extends KindergartenServiceWebAct {
	private String adJson;

	protected static Class targetClass;

	/**
	 * 打开网页，title 为空时用网页自己的标题
	 */
	public static void start(Context context, String url, String title) {
		BundleParamsBean params = new BundleParamsBean();
		params.addParam("web_url", url);
		params.addParam("web_title", title);
		ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, params);
	}
	private LoadingAdResult.LoadingAd loadingAd;
	private BannerADsResult.BannerImg bannerImg;
	private boolean adShown;
	@Override
	public void onLoadProgress(int newProgress) {
		// Only a fully loaded page counts; adShown makes the report happen at most once for each
		// activity instance.
		if(newProgress==100) {
			if(loadingAd!=null && !adShown) {
				if(loadingAd.countType==1) {
					LoadingAdTracker.getInstance().reportClick(context, loadingAd);
				}
				adShown = true;
			}
			// Also guarded by adShown, so when both ads are present only the loading ad is
			// considered.
			if(bannerImg!=null && !adShown) {
				if(bannerImg.countType==1) {
					AdManager.getInstance().reportBannerClick(context, bannerImg);
				}
				// Set even when countType is not 1, so a later load reaching 100 never reports.
				adShown = true;
			}
		}
	}

	@Override
	protected void onTapExit() {
		if(targetClass==null) {
			// Static field, so the first value set is shared by every instance of this class.
			targetClass= WebViewTarget.class;
		}
		// The ad fields must be filled in before super.onTapExit() runs, which presumably reads
		// type, webTitle and webUrl.
		paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
		if (paramsBean != null) {
			loadingAd=(LoadingAdResult.LoadingAd) paramsBean.getObjectParam("loadingAd", LoadingAdResult.LoadingAd.class);
			bannerImg = (BannerADsResult.BannerImg) paramsBean.getObjectParam("banner", BannerADsResult.BannerImg.class);
			// The loading ad takes precedence over the banner when both params are present.
			if(loadingAd!=null) {
				type = loadingAd.click_type;
				webTitle = loadingAd.ad_name;
				// Plain concatenation; a null part turns into the text "null" inside the URL.
				webUrl = loadingAd.click_link_domain + loadingAd.click_link_path;
			} else if (bannerImg!=null) {
				type = bannerImg.type;
				webTitle = bannerImg.title;
				webUrl = bannerImg.target;
			}
		}
		super.onTapExit();
	}

	@Override
	public void onUrlStarted(String url) {

	}

	public void loadNativeAds(){
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
		String screenArg = dm.widthPixels + "x" + dm.heightPixels;

		BannerAdsNewRequest request = new BannerAdsNewRequest();
		SaveLocationInfo savedLoc = CacheUtils.getObject(context,"location_info", SaveLocationInfo.class);
		if (savedLoc != null) {
			// The location is only sent while the cached fix is younger than
			// App.dayMillis; otherwise the coordinate stays unset.
			if (System.currentTimeMillis() - savedLoc.savetime < App.dayMillis) {
				// Sent as "lng,lat", longitude first.
				request.coordinate = savedLoc.lng + "," + savedLoc.lat;
			}
		}

		request.clientType = App.getAppType();
		request.screenSize = screenArg;
		request.density = dm.density + "";
		request.ipAddr = DeviceUtils.getIpAddress(context);
		request.userAgent = UserAgentUtil.getUserAgent(this);
		request.imei = DeviceUtils.getImei(context);
		request.imsi = DeviceUtils.getImsi(context);
		request.androidId = DeviceUtils.getAndroidId(context);
		// 会员类型，可选值{vip,nomal}
		if(App.getUserInfo() != null) {
			// is_member 1 maps to "vip", and any other value maps to "nomal", the spelling the
			// server expects.
			request.userType = App.getUserInfo().is_member == 1 ? "vip" : "nomal";
		}
		request.netConType = DeviceUtils.getNetworkType(context);
		com.google.gson.Gson parser = new com.google.gson.Gson();
		adJson = parser.toJson(request);

		if(!TextUtils.isEmpty(adJson) && webView != null) {
			// The request JSON becomes an object literal in the JavaScript call, for example
			// window.getNativeAdvData({"clientType":...}).
			webView.loadUrl("javascript:window.getNativeAdvData(" + adJson + ")");
			// Cleared once sent; if the web view is missing, the JSON stays in the field but
			// nothing later sends it.
			adJson = null;
		}
	}

	@Override
	public void onResumeHook() {
		// Posted to the UI thread because WebView calls must run on that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadNativeAds();
			}
		});
	}
}

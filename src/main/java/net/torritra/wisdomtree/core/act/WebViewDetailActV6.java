package net.torritra.wisdomtree.core.act;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import net.torritra.utils.DeviceUtils;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.net.bean.BannerAdsNewRequest;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Same as WebViewDetailAct, but driven by a single BannerAdsNewResult.AdsInfo passed under
 * "banner".
 */
public class WebViewDetailActV6 extends KindergartenServiceWebAct {

	protected static Class targetClass;
	private BannerAdsNewResult.AdsInfo adsInfo;
	private boolean adShown;
	private String adJson;
	@Override
	public void onLoadProgress(int newProgress) {
		// Reported at most once per instance, and only after the page has fully loaded.
		if(newProgress==100 && adsInfo!=null && !adShown) {
			if(adsInfo.countType==1) {
				AdManager.getInstance().reportAdsClick(context, adsInfo);
			}
			// Marked as shown even when countType is not 1, so the ad is never reported later.
			adShown = true;
		}
	}

	@Override
	protected void onTapExit() {
		if(targetClass==null) {
			targetClass= WebViewTarget.class;
		}
		paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
		if (paramsBean != null) {
			adsInfo = (BannerAdsNewResult.AdsInfo) paramsBean.getObjectParam("banner", BannerAdsNewResult.AdsInfo.class);
			if (adsInfo!=null) {
				type = adsInfo.jumpType;
				webTitle = adsInfo.title;
				webUrl = adsInfo.link;
				try {
					if(!TextUtils.isEmpty(webUrl)) {
						// Placeholders in the link are filled with the touch coordinates, and
						// "-999" is used when a coordinate is empty.
						webUrl = webUrl.replace("__DOWNX__", (TextUtils.isEmpty(adsInfo.downx) ? "-999" : adsInfo.downx));
						webUrl = webUrl.replace("__DOWNY__", (TextUtils.isEmpty(adsInfo.downy) ? "-999" : adsInfo.downy));
						webUrl = webUrl.replace("__UPX__", (TextUtils.isEmpty(adsInfo.upx) ? "-999" : adsInfo.upx));
						webUrl = webUrl.replace("__UPY__", (TextUtils.isEmpty(adsInfo.upy) ? "-999" : adsInfo.upy));
						// Unlike the coordinates, reqts has no default value; if it is null,
						// String.replace throws, the catch keeps the substitutions made so far,
						// and __REQTS__ remains in the URL.
						webUrl = webUrl.replace("__REQTS__", adsInfo.reqts);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Must run after webUrl, type and webTitle have been set from the ad.
		super.onTapExit();
	}

	@Override
	public void onUrlStarted(String url) {

	}

	@Override
	public void onResumeHook() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadNativeAds();
			}
		});
	}

	public void loadNativeAds(){
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
		String screenArg = dm.widthPixels + "x" + dm.heightPixels;

		BannerAdsNewRequest request = new BannerAdsNewRequest();
		SaveLocationInfo savedLoc = CacheUtils.getObject(context,"location_info", SaveLocationInfo.class);
		if (savedLoc != null) {
			// The coordinate is only included while the cached location is still within
			// App.dayMillis.
			if (System.currentTimeMillis() - savedLoc.savetime < App.dayMillis) {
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
			request.userType = App.getUserInfo().is_member == 1 ? "vip" : "nomal";
		}
		request.netConType = DeviceUtils.getNetworkType(context);
		Gson parser = new Gson();
		adJson = parser.toJson(request);

		if(!TextUtils.isEmpty(adJson) && webView != null) {
			webView.loadUrl("javascript:window.getNativeAdvData(" + adJson + ")");
			// Cleared after it is sent; the field is never read again.
			adJson = null;
		}
	}
}

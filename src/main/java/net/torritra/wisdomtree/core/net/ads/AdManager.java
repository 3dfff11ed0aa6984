package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.LoginCheck;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.ClassCircleADsResult;
import net.torritra.wisdomtree.core.bean.ClassCircleAdsRequest;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsRequest;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewRequest;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.CardADsRequest;
import net.torritra.wisdomtree.net.bean.CardADsResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.bean.zfb.GDTResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.UserAgentUtil;

/**
 * 全局广告列表管理
 */
public class AdManager {

	private static String TAG = AdManager.class.getSimpleName();
	private Handler handler;

	/**
	 * Seconds, not milliseconds: 120 * 60 = 7200 s, which startRefresh turns into 1000 * 7200 =
	 * 7,200,000 ms, i.e. two hours.
	 */
	private final int refreshInterval = 120 * 60;

	private static AdManager INSTANCE = new AdManager();

	/**
	 * Private constructor: the single instance is created eagerly in the static field, so the
	 * handler exists before any caller can reach startRefresh or stopRefresh.
	 */
	private AdManager() {
		// The handler is bound to the main looper, so the delayed message is handled on the UI
		// thread whichever thread called startRefresh.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 定时消息 101，仅客户端类型 1 处理
				if (msg.what == 101) {
					// Client type is checked again when the message fires, so a message queued for
					// type 1 logs out only if the type is still 1 at that moment.
					if (App.getAppType() == 1) {
						LogoutManager.getInstance().logout(App.getInstance());
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	public static AdManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh(Context context) {
		if (!LoginCheck.getInstance().isNotLoggedIn(context)) {
			if (App.getAppType() == 1) {
				// removeMessages drops every pending 101 at once, however many startRefresh
				// queued. It does nothing when the user is not logged in or the client type is not
				// 1.
				handler.removeMessages(101);
			}
		}
	}

	/**
	 * 启动刷新
	 */
	public void startRefresh(Context context) {
		if (!LoginCheck.getInstance().isNotLoggedIn(context)) {
			if (App.getAppType() == 1) {
				// Each call queues another message and does not replace a pending one; two starts
				// without a stop give two logouts. Pair every start with stopRefresh.
				handler.sendEmptyMessageDelayed(101, 1000 * refreshInterval);
			}
		}
	}

	/**
	 * 请求轮播广告
	 */
	public void loadBannerAds(Context mContext, int type,
							  ResponseCallback<BannerADsResult> mResponse, String ratio_type) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
			String screenSize = dm.widthPixels + "x" + dm.heightPixels;
			BannerADsRequest request = new BannerADsRequest();
			if (App.getUserInfo() != null) {
				request.user_id = App.getUserInfo().user_id;
				request.school_id = App.getUserInfo().school_id;
			}
			request.type = type;
			request.connt = DeviceUtils.getNetType(mContext);
			request.imei = DeviceUtils.getImei(mContext);
			request.imsi = DeviceUtils.getImsi(mContext);
			request.andid = DeviceUtils.getAndroidId(mContext);
			request.ratio_type = ratio_type;
			request.ip = DeviceUtils.getIp(mContext);
			request.ua = UserAgentUtil.getUserAgent(mContext);
			request.screenSize = screenSize;
			request.density = dm.density + "";
			SaveLocationInfo mLocationInfo = CacheUtils.read(
					mContext, "location_info", SaveLocationInfo.class);
			// Location is sent only while the cached fix is younger than App.dayMillis. A
			// missing or stale cache leaves the location fields unset rather than sending old
			// coordinates.
			if (mLocationInfo != null
					&& System.currentTimeMillis() - mLocationInfo.savetime < App.dayMillis) {
				request.lng = mLocationInfo.lng;
				request.lat = mLocationInfo.lat;
				request.privince = mLocationInfo.privince;
				request.city = mLocationInfo.city;
				request.area = mLocationInfo.area;
			}
			request.targetUrl = ApiUrls.BANNER_ADS;
			// Failures are not shown to the user, and the user agent is attached to the request.
			request.showFailMsg = false;
			request.buseragent = true;
			RequestManager.getInstance().post(mContext, request, mResponse);
		}
	}

	public void loadCardAds(Context mContext, int type,
							ResponseCallback<CardADsResult> mResponse, String ratio_type, int appType) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
			String screenSize = dm.widthPixels + "x" + dm.heightPixels;
			CardADsRequest request = new CardADsRequest();
			if (App.getUserInfo() != null) {
				request.user_id = App.getUserInfo().user_id;
				request.school_id = App.getUserInfo().school_id;
			}
			request.type = type;
			request.connt = DeviceUtils.getNetType(mContext);
			request.imei = DeviceUtils.getImei(mContext);
			request.andid = DeviceUtils.getAndroidId(mContext);
			request.ratio_type = ratio_type;
			request.ip = DeviceUtils.getIp(mContext);
			request.ua = UserAgentUtil.getUserAgent(mContext);
			request.screenSize = screenSize;
			request.density = dm.density + "";
			request.appType = appType;
			SaveLocationInfo mLocationInfo = CacheUtils.read(
					mContext, "location_info", SaveLocationInfo.class);
			if (mLocationInfo != null
					&& System.currentTimeMillis() - mLocationInfo.savetime < App.dayMillis) {
				request.lng = mLocationInfo.lng;
				request.lat = mLocationInfo.lat;
				request.privince = mLocationInfo.privince;
				request.city = mLocationInfo.city;
				request.area = mLocationInfo.area;
			}
			request.targetUrl = ApiUrls.CARD_ADS;
			request.showFailMsg = false;
			request.buseragent = true;
			RequestManager.getInstance().post(mContext, request, mResponse);
		}
	}

	/**
	 * 请求班级圈 轮播图广告
	 */
	public void loadClassCircleAds(Context mContext,
								   ResponseCallback<ClassCircleADsResult> mResponse) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
			String screenSize = dm.widthPixels + "x" + dm.heightPixels;
			// Worked example: a 1080 px wide screen at density 3 gives g = 92 * 3 = 276 px, h =
			// 1080 - 276 = 804, and ratio_type "804x289", since 804 * 259 / 720 = 289.2, truncated
			// by integer division.
			int g = DensityUtils.dp2px(mContext, 92.0F);
			int h = dm.widthPixels - g;
			// Integer arithmetic throughout: h * 259 runs before the division, so the height keeps
			// its precision and is truncated only once.
			String ratio_type = h + "x" + h * 259 / 720;
			ClassCircleAdsRequest request1 = new ClassCircleAdsRequest();
			ClassCircleAdsRequest.AdRequest request = request1.new AdRequest();
			if (App.getUserInfo() != null) {
				request.user_id = App.getUserInfo().user_id;
				request.school_id = App.getUserInfo().school_id;
				request.userType = App.getUserInfo().is_member == 1 ? "vip" : "nomal";
			}
			// The ad type and the target URL both depend on the client type. Only type 1 uses
			// CLASS_CIRCLE_ADS; every other type falls back to CARD_ADS.
			if (App.getAppType() == 1) {
				request.type = 24;
			} else if (App.getAppType() == 2) {
				request.type = 102;
			} else {
				request.type = 202;
			}
			request.connt = DeviceUtils.getNetType(mContext);
			request.imei = DeviceUtils.getImei(mContext);
			request.imsi = DeviceUtils.getImsi(mContext);
			request.andid = DeviceUtils.getAndroidId(mContext);
			request.ratio_type = ratio_type;
			request.ip = DeviceUtils.getIp(mContext);
			request.ua = UserAgentUtil.getUserAgent(mContext);
			request.screenSize = screenSize;
			request.density = dm.density + "";
			request.appType = App.getAppType();
			SaveLocationInfo mLocationInfo = CacheUtils.read(
					mContext, "location_info", SaveLocationInfo.class);
			if (mLocationInfo != null
					&& System.currentTimeMillis() - mLocationInfo.savetime < App.dayMillis) {
				request.lng = mLocationInfo.lng;
				request.lat = mLocationInfo.lat;
				request.privince = mLocationInfo.privince;
				request.city = mLocationInfo.city;
				request.area = mLocationInfo.area;
			}
			if (App.getAppType() == 1) {
				request.targetUrl = ApiUrls.CLASS_CIRCLE_ADS;
			} else {
				request.targetUrl = ApiUrls.CARD_ADS;
			}
			request.showFailMsg = false;
			request.buseragent = true;
			RequestManager.getInstance().post(mContext, request, mResponse);
		}
	}

	/**
	 * 上传广告曝光
	 */
	public void reportBannerExposure(Context mContext, BannerADsResult.BannerImg mBannerImg) {
		// Reporting happens only when is_exposure is 1 and http_method is set. Methods other than
		// "POST" or "GET" match neither branch and send nothing.
		if (mBannerImg.is_exposure == 1 && !TextUtils.isEmpty(mBannerImg.http_method) && !TextUtils.equals(mBannerImg.http_method, "")) {
			if (TextUtils.equals(mBannerImg.http_method, "POST")) {
				//POST方式上报
				if (mBannerImg.exposure != null) {
					reportBannerExposureUrls(mContext,mBannerImg.exposure);
				}
				LogUtils2.error(true, TAG, "POST=====>曝光操作  BannerAdsExposure");
			}
			if (TextUtils.equals(mBannerImg.http_method, "GET")) {
				//GET方式上报
				if (mBannerImg.exposure != null) {
					reportBannerEventUrls(mContext,mBannerImg.exposure,mBannerImg,"pv");
				}
				LogUtils2.error(true, TAG, "GET=====>曝光操作  BannerAdsExposure 广告id==" + mBannerImg.id);
			}
		}
	}

	/**
	 * 上传广告播放曝光
	 */
	public void reportBannerPlay(Context mContext, BannerADsResult.BannerImg mBannerImg) {
		if (mBannerImg.is_exposure == 1 && !TextUtils.isEmpty(mBannerImg.http_method) && !TextUtils.equals(mBannerImg.http_method, "")) {
			if (TextUtils.equals(mBannerImg.http_method, "POST")) {
				//POST方式上报
				if (mBannerImg.playCallback != null) {
					reportBannerExposureUrls(mContext,mBannerImg.playCallback);
				}
				Log.e("xu","POST=====>曝光操作  BannerAdsExposure");
			}
			if (TextUtils.equals(mBannerImg.http_method, "GET")) {
				//GET方式上报
				if (mBannerImg.playCallback != null) {
					reportBannerEventUrls(mContext,mBannerImg.playCallback,mBannerImg,"pv");
				}
				LogUtils2.error(true, TAG, "GET=====>曝光操作  BannerAdsExposure 广告id==" + mBannerImg.id);
			}
		}
	}


	/**
	 * 上传广告点击曝光
	 */
	public void reportBannerClick(Context mContext, BannerADsResult.BannerImg mBannerImg) {
		if (mBannerImg.is_exposure == 1 && !TextUtils.isEmpty(mBannerImg.http_method) && !TextUtils.equals(mBannerImg.http_method, "")) {

			if (TextUtils.equals(mBannerImg.http_method, "POST")) {
				//POST方式上报
				if (mBannerImg.click_callback != null) {
					reportBannerExposureUrls(mContext,mBannerImg.click_callback);
				}
				LogUtils2.error(true, TAG, "POST=======>点击曝光操作  BannerAdsClick  广告id= " + mBannerImg.id);
			}
			if (TextUtils.equals(mBannerImg.http_method, "GET")) {
				//GET方式上报
				if (mBannerImg.click_callback != null) {
					reportBannerEventUrls(mContext,mBannerImg.click_callback,mBannerImg,"click");
				}
				LogUtils2.error(true, TAG, "GET======>点击曝光操作  BannerAdsClick  广告id=" + mBannerImg.id);
			}
		}
	}


	public void reportBannerExposureUrls(final Context mContext, HashMap<Integer, String[]> urls) {
		if (urls.size() > 0) {
			// Only keys 0 and 10 of the map are read; all other keys are ignored. Each URL must
			// start with "http" to be sent.
			String[] exposureUrls = urls.get(0);
			if (exposureUrls != null && exposureUrls.length > 0) {
				for (String url : exposureUrls) {
					if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
						LogUtils2.info("post广告位曝光", "url==" + url);
						RequestCfgBean mRequestCfgBean = new RequestCfgBean();
						mRequestCfgBean.showFailMsg = false;
						mRequestCfgBean.targetUrl = url;
						mRequestCfgBean.buseragent = true;
						mRequestCfgBean.needAES = false;
						// A null callback is passed, so the outcome of this request is neither
						// seen nor recorded.
						RequestManager.getInstance().post(mContext, mRequestCfgBean, null);
					}
				}
			}
			// Key 10 is sent right after key 0 in the same call, with no delay.
			String[] playUrls = urls.get(10);
			if (playUrls != null && playUrls.length > 0) {
				for (String url : playUrls) {
					if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
						RequestCfgBean mRequestCfgBean = new RequestCfgBean();
						mRequestCfgBean.showFailMsg = false;
						mRequestCfgBean.targetUrl = url;
						mRequestCfgBean.buseragent = true;
						mRequestCfgBean.needAES = false;
						RequestManager.getInstance().post(mContext, mRequestCfgBean, null);
					}
				}
			}
		}
	}

	/**
	 * clickUrl is used only as the event label in the log and in the stat event, never as a URL.
	 * The stat event is logged only for key 0; key 10 requests get no callback.
	 */
	public void reportBannerEventUrls(final Context mContext, HashMap<Integer, String[]> urls, final BannerADsResult.BannerImg img, final String clickUrl) {
		if (urls.size() > 0) {

			String[] exposureUrls = urls.get(0);
			if (exposureUrls != null && exposureUrls.length > 0) {
				for (String url : exposureUrls) {
					if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
						LogUtils2.error(true, TAG, clickUrl+"事件请求的" + url + "====>>> url==" + url);
						try {
							RequestCfgBean mRequestCfgBean = new RequestCfgBean();
							mRequestCfgBean.showFailMsg = false;
							mRequestCfgBean.targetUrl = url;
							mRequestCfgBean.buseragent = true;
							mRequestCfgBean.needAES = false;
							RequestManager.getInstance().get(mContext, mRequestCfgBean, new ResponseCallback() {

								@Override
								public void onSuccess(Object obj) throws Exception {
									boolean hasCode = !TextUtils.isEmpty(img.ownercode);
									// The stat result is 1 on success and 0 on error, with the
									// same fields otherwise, so each sent URL leaves exactly one
									// stat record.
									TabStatManager.getInstance().logFullEvent(App.getInstance(), img.point, "click", 1, img.id, "", img.keyWord, clickUrl, hasCode,img.ownercode);
								}

								@Override
								public void onError(int errorType, Object responseObj) {
									boolean hasCode = !TextUtils.isEmpty(img.ownercode);
									TabStatManager.getInstance().logFullEvent(App.getInstance(), img.point, "click", 0, img.id, "", img.keyWord, clickUrl, hasCode,img.ownercode);
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			String[] playUrls = urls.get(10);
			if (playUrls != null && playUrls.length > 0) {
				for (String url : playUrls) {
					if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
						RequestCfgBean mRequestCfgBean = new RequestCfgBean();
						mRequestCfgBean.showFailMsg = false;
						mRequestCfgBean.targetUrl = url;
						mRequestCfgBean.buseragent = true;
						mRequestCfgBean.needAES = false;
						RequestManager.getInstance().get(mContext, mRequestCfgBean, null);
						LogUtils2.error(true, TAG, " 点击曝光的10秒曝光 click_url====>>> url==" + url);
					}
				}
			}

		}

	}

	/**
	 * 根据公共接口获取对应 轮播图广告
	 */
	public void loadBannerAdsNew(Context mContext, String groupCode, ResponseCallback<BannerAdsNewResult> mResponse) {
		// The shorter overloads fill the defaults: empty strings for size, circle and keyword, and
		// 0 for circle type, page, page size and action.
		loadBannerAdsNew(mContext, groupCode, mResponse, "", "", 0, "");
	}
	/**
	 * 根据公共接口获取对应 轮播图广告
	 */
	public void loadBannerAdsNew(Context mContext, String groupCode, ResponseCallback<BannerAdsNewResult> mResponse, String adSize) {
		loadBannerAdsNew(mContext, groupCode, mResponse, adSize, "", 0, "");
	}



	/**
	 * 根据公共接口获取对应 轮播图广告
	 */
	public void loadBannerAdsNew(Context mContext, String groupCode, ResponseCallback<BannerAdsNewResult> mResponse, String adSize, String circleId, int circleType, String keyWord) {
		loadBannerAdsNew(mContext, groupCode, mResponse, adSize, circleId, circleType, keyWord,0,0,0);
	}


	/**
	 * 根据公共接口获取对应 轮播图广告
	 */
	public void loadBannerAdsNew(Context mContext, String groupCode, ResponseCallback<BannerAdsNewResult> mResponse,
								 String adSize, String circleId, int circleType, String keyWord, int currentPage, int pageSize, int action) {
		// Unlike the older loaders, this one passes false as the second argument to checkLogin.
		if (UserSessionManager.getInstance().checkLoggedIn(mContext,false)) {
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
			String screenSize = dm.widthPixels + "x" + dm.heightPixels;

			BannerAdsNewRequest request = new BannerAdsNewRequest();
			// 分组信息
			request.groupCode = groupCode;
			SaveLocationInfo mLocationInfo = CacheUtils.read(
					mContext, "location_info", SaveLocationInfo.class);
			if (mLocationInfo != null
					&& System.currentTimeMillis() - mLocationInfo.savetime < App.dayMillis) {
				// Coordinate is sent as "lng,lat", longitude first. It is left unset when the
				// cache is missing or expired.
				request.coordinate = mLocationInfo.lng + "," + mLocationInfo.lat;
			}

			// 投放位置大小
			request.adSize = adSize;

			request.clientType = App.getAppType();
			request.screenSize = screenSize;
			request.density = dm.density + "";
			request.userAgent = UserAgentUtil.getUserAgent(mContext);
			request.imei = DeviceUtils.getImei(mContext);
			request.imsi = DeviceUtils.getImsi(mContext);
			request.androidId = DeviceUtils.getAndroidId(mContext);
			if (App.getUserInfo() != null) {
				// Without a user the request still goes out, tagged "nomal"; the misspelling is
				// the value sent and must stay as it is.
				request.userType = App.getUserInfo().is_member == 1 ? "vip" : "nomal";
			} else {
				request.userType = "nomal";
			}
			request.netConType = DeviceUtils.getNetType(mContext);
			request.circleId = circleId;
			request.circleType = circleType;
			request.keyWord = keyWord;

			request.currentPage = currentPage;
			request.pageSize = pageSize;

			request.targetUrl = ApiUrls.BANNER_ADS_NEW;
			request.showFailMsg = false;
			request.buseragent = true;
			request.needAES = false;

			request.action = action;
			Log.i("kaiping", "打印一下开平广告URL:" + request.targetUrl);
			RequestManager.getInstance().post(mContext, request, mResponse);
		}
	}

	/*
	 * 新版本
	 * 处理曝光接口 曝光回调等
	 */
	public void reportAdsExposure(Context mContext, BannerAdsNewResult.AdsInfo adsInfo) {
		if (adsInfo != null && !TextUtils.isEmpty(adsInfo.httpMethod) && !TextUtils.equals(adsInfo.httpMethod, "")) {
			// 请求 创建时间戳  用于宏代码替换
			adsInfo.reqts = String.valueOf(System.currentTimeMillis());

			if (TextUtils.equals(adsInfo.httpMethod, "POST")) {
				//POST方式上报
				if (adsInfo.exposure != null) {
					reportAdsUrls(mContext, adsInfo.exposure, adsInfo, "pv",adsInfo.extra);
				}
				LogUtils2.error(true, TAG, "POST=====>曝光操作  BannerAdsExposure");
			}
			if (TextUtils.equals(adsInfo.httpMethod, "GET")) {
				//GET方式上报
				if (adsInfo.exposure != null) {
					reportAdsUrlsWithCallback(mContext, adsInfo.exposure, adsInfo, "pv",adsInfo.extra);
				}
				LogUtils2.error(true, TAG, "GET=====>曝光操作  BannerAdsExposure 广告adSign==" + adsInfo.adSign);
			}
		}
	}

	/*
	 * 新版  播放统计
	 */

	public void reportAdsPlay(Context mContext, BannerAdsNewResult.AdsInfo adsInfo) {
		// This method has no null check on adsInfo, unlike exposure and click, so callers must
		// pass a non-null ad.
		if (!TextUtils.isEmpty(adsInfo.httpMethod) && !TextUtils.equals(adsInfo.httpMethod, "")) {
			if (TextUtils.equals(adsInfo.httpMethod, "POST")) {
				//POST方式上报
				if (adsInfo.playCallback != null) {
					reportAdsUrls(mContext, adsInfo.playCallback, adsInfo, "playCallback", adsInfo.extra);
				}
				if(adsInfo.playExtend != null && !TextUtils.isEmpty(adsInfo.playStatus)){
					// Extra play URLs are picked by the current playStatus. An unknown status or
					// an empty array sends nothing for this part.
					String[] playExtend = adsInfo.playExtend.get(adsInfo.playStatus);
					if(playExtend != null && playExtend.length > 0){
						reportAdsUrls(mContext, playExtend, adsInfo, "playExtend", adsInfo.extra);
					}
				}
				Log.e("xu", "POST=====>曝光操作  BannerAdsExposure");
			}
			if (TextUtils.equals(adsInfo.httpMethod, "GET")) {
				//GET方式上报
				if (adsInfo.playCallback != null) {
					reportAdsUrlsWithCallback(mContext, adsInfo.playCallback, adsInfo, "playCallback", adsInfo.extra);
				}
				if(adsInfo.playExtend != null && !TextUtils.isEmpty(adsInfo.playStatus)){
					String[] playExtend = adsInfo.playExtend.get(adsInfo.playStatus);
					if(playExtend != null && playExtend.length > 0){
						reportAdsUrlsWithCallback(mContext, playExtend, adsInfo, "playExtend", adsInfo.extra);
					}
				}
				LogUtils2.error(true, TAG, "GET=====>曝光操作  BannerAdsExposure 广告id==" + adsInfo.adSign);
			}
		}
	}
	/*
	 * 新版
	 * 对应各个点击  统计曝光
	 */

	public void reportAdsClick(Context mContext, BannerAdsNewResult.AdsInfo adsInfo) {
		if (adsInfo != null && !TextUtils.isEmpty(adsInfo.httpMethod) && !TextUtils.equals(adsInfo.httpMethod, "")) {
			if (TextUtils.equals(adsInfo.httpMethod, "POST")) {
				//POST方式上报
				if (adsInfo.clickCallback != null) {
					reportAdsUrls(mContext, adsInfo.clickCallback, adsInfo, "click", adsInfo.extra);
				}
				LogUtils2.error(true, TAG, "POST=======>点击曝光操作  BannerAdsClick  广告adSign= " + adsInfo.adSign);
			}
			if (TextUtils.equals(adsInfo.httpMethod, "GET")) {
				//GET方式上报
				if (adsInfo.clickCallback != null) {
					reportAdsUrlsWithCallback(mContext, adsInfo.clickCallback, adsInfo, "click", adsInfo.extra);
				}
				LogUtils2.error(true, TAG, "GET======>点击曝光操作  BannerAdsClick  广告adSign=" + adsInfo.adSign);
			}
		}
	}

	public void reportAdsUrls(final Context mContext, String[] exposureUrls, final BannerAdsNewResult.AdsInfo img, final String eventType, String extra) {
		if (exposureUrls.length > 0) {
			if (exposureUrls != null && exposureUrls.length > 0) {
				for (String url : exposureUrls) {
					if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
						// extra is appended only to URLs containing "torvetia", and only while
						// isSystemExposure is set. It is appended before macro replacement, so
						// macros inside extra are filled as well.
						if(url.contains("torvetia") && !TextUtils.isEmpty(extra) && img.isSystemExposure ){
							url += extra;
						}
						// If a replacement throws, for example because reqts, playStatus or
						// playAddr is null, the catch only logs it. The request below still goes
						// out with whatever was replaced up to that point.
						try {

							if(TextUtils.equals(eventType,"click")){
								//点击曝光宏替换
								if (!TextUtils.isEmpty(url)) {
									// A missing touch coordinate is sent as -999, so the receiver
									// always gets a number in place of the macro.
									url = url.replace("__DOWNX__", TextUtils.isEmpty(img.downx) ? "-999" : img.downx);
									url = url.replace("__DOWNY__", TextUtils.isEmpty(img.downy) ? "-999" : img.downy);
									url = url.replace("__UPX__", TextUtils.isEmpty(img.upx) ? "-999" : img.upx);
									url = url.replace("__UPY__", TextUtils.isEmpty(img.upy) ? "-999" : img.upy);
									// 宏替换 创建时间戳
									url = url.replace("__REQTS__", img.reqts);
								}

							}else if(TextUtils.equals(eventType,"pv")){
								//展示的曝光宏替换
								if (!TextUtils.isEmpty(url)) {
									url = url.replace("__REQTS__", img.reqts);
								}
							}else if(TextUtils.equals(eventType,"playExtend")){
								//展示的曝光宏替换
								if (!TextUtils.isEmpty(url)) {
									url = url.replace("__REQTS__", img.reqts);
								}
							}else if(TextUtils.equals(eventType,"playCallback")){
								//播放的宏替换
								if (!TextUtils.isEmpty(url)) {
									url = url.replace("__PLAYSTATUS__", img.playStatus);
									url = url.replace("__PLAYADDR__", img.playAddr);
								}
							}
							LogUtils2.error(true, TAG, eventType + "事件请求的adSign =" + img.adSign + ":groupId = " + img.groupCode);
							LogUtils2.error(true, TAG, "request url >>>" + img.title + ":" + url);
						} catch (Exception e) {
							e.printStackTrace();
						}
						RequestCfgBean mRequestCfgBean = new RequestCfgBean();
						mRequestCfgBean.showFailMsg = false;
						mRequestCfgBean.targetUrl = url;
						mRequestCfgBean.buseragent = true;
						mRequestCfgBean.needAES = false;
						RequestManager.getInstance().post(mContext, mRequestCfgBean, null);
					}
				}
			}
		}
		// Cleared after every call, even when no URL was sent, so extra is appended at most once
		// for each time the flag is set.
		img.isSystemExposure = false;
	}

	/**
	 * The GET variant sends each URL with requestGet and logs a stat event for each one: 1 on
	 * success and 0 on error, with eventType as the action label.
	 */
	public void reportAdsUrlsWithCallback(final Context mContext, String[] exposureUrls, final BannerAdsNewResult.AdsInfo img, final String eventType, String extra) {
		if (exposureUrls != null && exposureUrls.length > 0) {
			for (String url : exposureUrls) {
				if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
					if(url.contains("torvetia") && !TextUtils.isEmpty(extra) && img.isSystemExposure){
						url += extra;
					}
					try {

						if(TextUtils.equals(eventType,"click")){
							//点击曝光宏替换
							if (!TextUtils.isEmpty(url)) {
								url = url.replace("__DOWNX__", TextUtils.isEmpty(img.downx) ? "-999" : img.downx);
								url = url.replace("__DOWNY__", TextUtils.isEmpty(img.downy) ? "-999" : img.downy);
								url = url.replace("__UPX__", TextUtils.isEmpty(img.upx) ? "-999" : img.upx);
								url = url.replace("__UPY__", TextUtils.isEmpty(img.upy) ? "-999" : img.upy);
								// 宏替换 创建时间戳
								url = url.replace("__REQTS__", img.reqts);
							}

						}else if(TextUtils.equals(eventType,"pv")){
							//展示的曝光宏替换
							if (!TextUtils.isEmpty(url)) {
								url = url.replace("__REQTS__", img.reqts);
							}
						}else if(TextUtils.equals(eventType,"playExtend")){
							//展示的曝光宏替换
							if (!TextUtils.isEmpty(url)) {
								url = url.replace("__REQTS__", img.reqts);
							}
						}else if(TextUtils.equals(eventType,"playCallback")){
							//播放的宏替换
							if (!TextUtils.isEmpty(url)) {
								url = url.replace("__PLAYSTATUS__", img.playStatus);
								url = url.replace("__PLAYADDR__", img.playAddr);
							}
						}
						LogUtils2.error(true, TAG, eventType + "事件请求的adSign =" + img.adSign + ":groupId = " + img.groupCode);
						LogUtils2.error(true, TAG, "request url >>>" + img.title + ":" + url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					RequestCfgBean mRequestCfgBean = new RequestCfgBean();
					mRequestCfgBean.showFailMsg = false;
					mRequestCfgBean.targetUrl = url;
					mRequestCfgBean.buseragent = true;
					mRequestCfgBean.needAES = false;
					RequestManager.getInstance().get(mContext, mRequestCfgBean, new ResponseCallback() {

						@Override
						public void onSuccess(Object obj) throws Exception {
							LogUtils2.error(true, TAG, "曝光成功");
							boolean hasCode = !TextUtils.isEmpty(img.apiCode);
							// hasCode tells the stat log whether apiCode is present; an empty
							// apiCode is logged as false.
							TabStatManager.getInstance().logFullEvent(App.getInstance(), img.point, "click", 1, img.adSign+"", "", img.keyWord, eventType, hasCode,img.apiCode);
						}

						@Override
						public void onError(int errorType, Object responseObj) {
							LogUtils2.error(true, TAG, "曝光失败");
							boolean hasCode = !TextUtils.isEmpty(img.apiCode);
							TabStatManager.getInstance().logFullEvent(App.getInstance(), img.point, "click", 0, img.adSign+"", "", img.keyWord, eventType, hasCode,img.apiCode);
						}
					});
				}
			}
		}
		// Same reset as in reportAdsUrls: later reports for this ad go out without extra until the
		// flag is set again.
		img.isSystemExposure = false;
	}

	/**
	 * 获取广点通广告
	 */
	public void loadGdtAd(Context mContext,String url, ResponseCallback<GDTResult> mResponse) {
		RequestCfgBean config = new RequestCfgBean();
		config.showFailMsg = false;
		config.needAES = false;
		config.buseragent = true;
		config.targetUrl = url;
		RequestManager.getInstance().get(mContext, config, mResponse);
	}
}

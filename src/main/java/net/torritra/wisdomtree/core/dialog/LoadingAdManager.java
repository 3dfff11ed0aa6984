package net.torritra.wisdomtree.core.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageLoaderUtil.ImageLoadListener;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.LoadingAct;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.net.ads.LoadingAdTracker;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommonAdBean;
import net.torritra.wisdomtree.net.bean.LoadingAdRequest;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.bean.SpecialAdBean;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

public class LoadingAdManager {
	/**
	 * The instance is created eagerly, so isShowPageType, requestTime, responseTime and isFirst
	 * are shared by every caller for the life of the process.
	 */
	private static LoadingAdManager instance = new LoadingAdManager();
	/**
	 * The default of 1 is sent until a cached "is_show" value overrides it in requestStartAds.
	 */
	private int isShowPageType = 1;

	private LoadingAdManager() {

	}

	public static LoadingAdManager getInstance() {
		return instance;
	}

	private long requestTime = 0;
	long responseTime = 0;

	// 获取广告
	public void requestAds(final Context context, final int type, int isShowPageType, Object special_ad, Object common_ad) {
		DisplayMetrics metric = DeviceUtils.getDisplayMetrics(context);
		// ratio_type is the screen size minus a 75dp strip. For example, 1080x1920 at density 3
		// gives 75dp = 225px, so the value is "1080x1695".
		String ratio_type = metric.widthPixels + "x" + (metric.heightPixels - DensityUtils.dp2px(context, 75.0F));
		String screenSize = metric.widthPixels + "x" + metric.heightPixels;

		int user_id = 0;
		int school_id = 0;
		if (UserSessionManager.getInstance().checkLoggedIn(context, false)) {
			// 缓存中保存了用户信息，发送用户编号
			user_id = App.getUserInfo().user_id;
			school_id = App.getUserInfo().school_id;
		}

		LoadingAdRequest loadingAdRequest = new LoadingAdRequest();
		loadingAdRequest.user_id = user_id;
		loadingAdRequest.type = type;
		loadingAdRequest.is_show_page_type = isShowPageType;
		loadingAdRequest.ratio_type = ratio_type;
		loadingAdRequest.special_ad = special_ad;
		loadingAdRequest.common_ad = common_ad;
		loadingAdRequest.school_id = school_id;
		loadingAdRequest.connt = DeviceUtils.getNetworkType(context);
		loadingAdRequest.imei = DeviceUtils.getImei(context);
		loadingAdRequest.andid = DeviceUtils.getAndroidId(context);
		loadingAdRequest.ip = DeviceUtils.getIpAddress(context);
		loadingAdRequest.ua = UserAgentUtil.getUserAgent(context);
		loadingAdRequest.screenSize = screenSize;
		loadingAdRequest.density = metric.density + "";
		SaveLocationInfo info = CacheUtils.getObject(context,
				"location_info", SaveLocationInfo.class);
		// Cached location is sent only while it is younger than App.dayMillis. Otherwise
		// the location fields stay unset.
		if (info != null
				&& System.currentTimeMillis() - info.savetime < App.dayMillis) {
			loadingAdRequest.lng = info.lng;
			loadingAdRequest.lat = info.lat;
			loadingAdRequest.privince = info.privince;
			loadingAdRequest.city = info.city;
			loadingAdRequest.area = info.area;
		}
		// Set just before the request is posted; responseTime is set on success, so the pair spans
		// one round trip.
		requestTime = System.currentTimeMillis();
		loadingAdRequest.targetUrl = ApiUrls.LOADING_ADS;
		loadingAdRequest.showFailMsg = false;
		loadingAdRequest.buseragent = true;
		RequestManager.getInstance().post(context, loadingAdRequest,
				new ResponseCallback<LoadingAdResult>() {

					@Override
					public void onSuccess(LoadingAdResult result) {
						responseTime = System.currentTimeMillis();
						if (result != null && TextUtils.isEmpty(result.error)) {

							//这里预加载图片
							File file = null;
							for (int i = 0; result.data != null && i < result.data.size(); i++) {
								String imgUrl = result.data.get(i).pic_domain + result.data.get(i).ad_picture;
								final int id = result.data.get(i).id;
								try {
									file = ImageLoaderUtil.getDiskCacheFile(imgUrl);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (file == null || !file.exists()) {

									final long loadStart = System.currentTimeMillis();

									// Passing a null view only warms the image cache. A failure
									// logs status 0 with duration -1, and a success logs status 1
									// with the milliseconds since loadStart.
									ImageLoaderUtil.displayImage(null, imgUrl, ImageOptionsFactory.getInstance().getDefaultBgOptions(), new ImageLoadListener() {
										long loadTime;

										@Override
										public void onLoadingStarted(String url, View view) {

										}

										@Override
										public void onLoadingFailed(String url, View view, FailReason failReason) {
											TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Download", "click", 0, id, -1L);

										}

										@Override
										public void onLoadingComplete(String url, View view, Bitmap bitmap) {
											loadTime = System.currentTimeMillis();
											LogUtils2.error("url=ddddd=", url);

											TabStatManager.getInstance().logDuration(context, "JZ_AD_Open_Download", "click", 1, id, loadTime - loadStart);
										}

										@Override
										public void onProgressUpdate(String url, View view, int current, int total) {

										}
									});

								}

							}


							// The logo is preloaded only when it is not already in the disk cache.
							if (result.logo != null) {
								String imgUrl = result.logo.file_domain + result.logo.logo_pic;
								if (!TextUtils.isEmpty(imgUrl)) {
									File logoFile = null;
									try {
										logoFile = ImageLoaderUtil.getDiskCacheFile(imgUrl);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (logoFile == null || !logoFile.exists()) {
										ImageLoaderUtil.displayImage(null, imgUrl);
									}
								}
							}


						}
					}

					@Override
					public void onError(int msgcode, Object msg) {

					}
				});
	}

	public void requestAdsWithCallback(final Context context, final String key, final int type, int isShowPageType, Object special_ad, Object common_ad, final boolean isAutoExposure) {
		DisplayMetrics metric = DeviceUtils.getDisplayMetrics(context);
		String ratio_type = metric.widthPixels + "x" + (metric.heightPixels - DensityUtils.dp2px(context, 75.0F));
		String screenSize = metric.widthPixels + "x" + metric.heightPixels;

		int user_id = 0;
		int school_id = 0;
		if (UserSessionManager.getInstance().checkLoggedIn(context, false)) {
			// 缓存中保存了用户信息，发送用户编号
			user_id = App.getUserInfo().user_id;
			school_id = App.getUserInfo().school_id;
		}

		LoadingAdRequest loadingAdRequest = new LoadingAdRequest();
		loadingAdRequest.user_id = user_id;
		loadingAdRequest.type = type;
		loadingAdRequest.is_show_page_type = isShowPageType;
		loadingAdRequest.ratio_type = ratio_type;
		loadingAdRequest.special_ad = special_ad;
		loadingAdRequest.common_ad = common_ad;
		loadingAdRequest.school_id = school_id;
		loadingAdRequest.connt = DeviceUtils.getNetworkType(context);
		loadingAdRequest.imei = DeviceUtils.getImei(context);
		loadingAdRequest.andid = DeviceUtils.getAndroidId(context);
		loadingAdRequest.ip = DeviceUtils.getIpAddress(context);
		loadingAdRequest.ua = UserAgentUtil.getUserAgent(context);
		loadingAdRequest.screenSize = screenSize;
		loadingAdRequest.density = metric.density + "";
		SaveLocationInfo info = CacheUtils.getObject(context,
				"location_info", SaveLocationInfo.class);
		if (info != null
				&& System.currentTimeMillis() - info.savetime < App.dayMillis) {
			loadingAdRequest.lng = info.lng;
			loadingAdRequest.lat = info.lat;
			loadingAdRequest.privince = info.privince;
			loadingAdRequest.city = info.city;
			loadingAdRequest.area = info.area;
		}
		loadingAdRequest.targetUrl = ApiUrls.LOADING_ADS;
		loadingAdRequest.showFailMsg = false;
		loadingAdRequest.buseragent = true;
		RequestManager.getInstance().post(context, loadingAdRequest,
				new ResponseCallback<LoadingAdResult>() {

					@Override
					public void onSuccess(LoadingAdResult result) {
						if (result != null && TextUtils.isEmpty(result.error)) {
							//处理logo logo 的url取出来 
							if (result.logo != null) {

								// The logo URL is stored under "logo" even when its image is
								// already cached, so readers can find it without a network call.
								if (!TextUtils.isEmpty(result.logo.logo_pic)) {
									String logo = result.logo.file_domain + result.logo.logo_pic;
									CacheUtils.putString(context, "logo", logo);

									File file = null;
									try {
										file = ImageLoaderUtil.getDiskCacheFile(logo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (file == null || !file.exists()) {
										ImageLoaderUtil.loadImage(logo, null);
									}

								}

								if (!TextUtils.isEmpty(result.logo.content)) {
									CacheUtils.putString(context, "school_content", result.logo.content);
								}


							}


							if (result.data != null) {

								if (result.data.size() > 0) {
									// Client type 1 compares every returned ad with the cached
									// list by signature and preloads only the ads that are not
									// already cached. Other client types use only the first two
									// entries.
									if (App.getAppType() == 1) {
										LoadingAdResult loadingAdResult = HeadsetUtils.readLoadingAdResult(context, getAdKey());
										LoadingAdResult.LoadingAd loadingAd = CacheUtils.readObject(context, "show_ad", LoadingAdResult.LoadingAd.class);
										for (int i = 0; i < result.data.size(); i++) {
											boolean isCheck = false;
											if (loadingAdResult != null && loadingAdResult.data != null && loadingAdResult.data.size() > 0) {//判断是否有缓存数据
												for (int j = 0; j < loadingAdResult.data.size(); j++) {
													if (result.data.get(i).signature != null && result.data.get(i).signature.equals(loadingAdResult.data.get(j).signature)) {
														//已经有缓存的广告数据
														isCheck = true;
													}
												}
											}
											if (!isCheck) {//没有缓存过的广告，预加载图片
												String imgUrl = result.data.get(i).pic_domain + result.data.get(i).ad_picture;
												File file = null;
												try {
													file = ImageLoaderUtil.getDiskCacheFile(imgUrl);
												} catch (Exception e) {
													e.printStackTrace();
												}
												if (file == null || !file.exists()) {
													ImageLoaderUtil.displayImage(null, imgUrl);
												}
											}

											// Exposure is reported only for the ad whose signature
											// matches the cached "show_ad", meaning the one
											// currently on screen.
											if (loadingAd != null && !TextUtils.isEmpty(loadingAd.signature) && !TextUtils.isEmpty(result.data.get(i).signature)) {
												if (loadingAd.signature.equals(result.data.get(i).signature)) {
													if (isAutoExposure) {
														LogUtils2.info("开屏广告", "曝光" + result.data.get(i).id);
														LoadingAdTracker.getInstance().reportExposure(context, result.data.get(i));
														// A click that arrived before this response is
														// reported now and both flags are reset. Otherwise
														// adClickHandled marks that a later click should be
														// reported directly.
														if (LoadingAct.adClickPending) {

															// 清理标志位，不要影响下一次广告
															LoadingAct.adClickPending = false;
															LoadingAct.adClickHandled = false;
															LoadingAdTracker.getInstance().reportClick(context, result.data.get(i));

														} else {

															LoadingAct.adClickHandled = true;
														}
													}
												}
											}

										}

										// The object stored under getAdKey() is removed here,
										// and key is normally that same value, so the new result
										// must be saved after the removal or it would be wiped
										// straight away.
										CacheUtils.removeObject(context, getAdKey());//清理下广告缓存信息
										CacheUtils.saveObject(context, key, result);
									} else {
										// Entry 0 is the start-page ad and entry 1, if present, is
										// the common ad. With a single entry commUrl stays "".
										String spUrl = result.data.get(0).pic_domain + result.data.get(0).ad_picture;
										String commUrl;
										if (result.data.size() != 1) {
											commUrl = result.data.get(1).pic_domain + result.data.get(1).ad_picture;
										} else {
											commUrl = "";
										}
										LoadingAdResult loadingAdResult = HeadsetUtils.readLoadingAdResult(context, getAdKey());
										//缓存的广告与新广告是否不同
										boolean isChanged;
										if (loadingAdResult != null && ListUtils.size(loadingAdResult.data) > 0) {
											// The cached result has already been read into
											// loadingAdResult, so clearing the stored copy here
											// does not affect the comparison below.
											clearAdCache(context);
											if (result.logo != null && !TextUtils.isEmpty(result.logo.logo_pic)) {
												CacheUtils.putString(context, "logo", result.logo.file_domain + result.logo.logo_pic);
											}
											if (result.logo != null && !TextUtils.isEmpty(result.logo.content)) {
												CacheUtils.putString(context, "school_content", result.logo.content);
											}
											// A changed id or a changed picture path counts as a
											// new ad; only then is the image downloaded again
											// without reporting an exposure.
											isChanged = loadingAdResult.data.get(0).id != result.data.get(0).id
													|| !loadingAdResult.data.get(0).ad_picture.equals(result.data.get(0).ad_picture);
										} else {
											isChanged = true;
										}
										CacheUtils.saveObject(context, key, result);
										CacheUtils.putString(context, "ads_start", result.data.get(0).ad_start_time);
										CacheUtils.putString(context, "ads_end", result.data.get(0).ad_end_time);
										CacheUtils.putString(context, "is_show_time", "" + result.data.get(0).ad_show_time);
										LogUtils2.info(true, "下载路径------------------------------------", spUrl);
										if (!TextUtils.isEmpty(spUrl)) {
											// start_page_type 1 means a common ad, so the first
											// entry is then stored under the common key instead of
											// the special one.
											if (result.data.get(0).start_page_type != 1) {
												CacheUtils.putString(context, "loading_ads_sp", spUrl);
											} else {
												CacheUtils.putString(context, "loading_ads_comm", spUrl);
												LogUtils2.info(true, "------------------------------------", "缓存完毕");
											}
										}
										// When a second entry exists, it overwrites any common URL
										// written just above.
										if (!TextUtils.isEmpty(commUrl)) {
											CacheUtils.putString(context, "loading_ads_comm", commUrl);
										}
										if (isChanged) {
											File file = null;
											try {
												file = ImageLoaderUtil.getDiskCacheFile(spUrl);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (file == null || !file.exists()) {
												ImageLoaderUtil.displayImage(new ImageView(context), spUrl,
														ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.bg_loading, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
											}
											File commFile = null;
											try {
												commFile = ImageLoaderUtil.getDiskCacheFile(commUrl);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (commFile == null || !commFile.exists()) {
												ImageLoaderUtil.loadImage(commUrl, null);
											}
										} else {
											File file = null;
											try {
												file = ImageLoaderUtil.getDiskCacheFile(spUrl);
											} catch (Exception e) {
												e.printStackTrace();
											}
											// On an unchanged ad, exposure is reported only when
											// its image is already on disk; otherwise the image is
											// fetched and nothing is reported.
											if (file != null && file.exists()) {
												if (isAutoExposure) {
													LogUtils2.info("开屏广告", "曝光" + result.data.get(0).id);
													LoadingAdTracker.getInstance().reportExposure(context, result.data.get(0));
												}
											} else {
												ImageLoaderUtil.displayImage(new ImageView(context), spUrl,
														ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.bg_loading, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
											}
										}
									}
								} else {
									//这里如果没有数据，将缓存的数据全部清除
									clearAdCache(context);
								}
							} else {
								// A missing data list is treated the same as an empty one.
								clearAdCache(context);
							}

						}
					}

					@Override
					public void onError(int msgcode, Object msg) {

					}
				});
	}

	//开屏缓存的key
	public String getAdKey() {
		// With no user the key is "loading_ad". Otherwise it is the role name plus user id, for
		// example "TeacherLoadingAct_42". Any type other than 1 or 2 maps to MasterLoadingAct.
		if (App.getUserInfo() == null) {
			return "loading_ad";
		}
		String className = "";
		if (App.getUserInfo().type == 1) {
			className = "ParentLoadingAct";
		} else if (App.getUserInfo().type == 2) {
			className = "TeacherLoadingAct";
		} else {//园长
			className = "MasterLoadingAct";
		}
		return className + "_" + App.getUserInfo().user_id;
	}


	private boolean isFirst = true;


	public void requestStartAds(final Context context) {

		//判断是否第一次，不是第一次就使用缓存，第一次就提交
		String key = CacheUtils.getString(context, "ads_first");
		SpecialAdBean special = new SpecialAdBean();
		CommonAdBean commonAdBean = new CommonAdBean();
		Map<String, Object> commonMap = new HashMap<String, Object>();//key为ad_id,start_page_type,value为数值
		Map<String, Object> specialMap = new HashMap<String, Object>();
		LogUtils2.info(true, "key", key + "");
		// Only the exact value "1", written at the end of this method, marks a later start.
		// clearAdCache removes it, so the next start after a clear counts as a first start again.
		if (key.equals("1")) {//不是第一次登陆
			isFirst = false;
		} else {
			isFirst = true;
		}


		if (!isFirst) {
			LoadingAdResult loadingAdResult = HeadsetUtils.readLoadingAdResult(context, getAdKey());
			//不是第一次，使用缓存的id
			String is_show_page_type = CacheUtils.getString(context, "is_show");
			if (!TextUtils.isEmpty(is_show_page_type)) {
				// The cached "is_show" value replaces the field for this and all later requests,
				// because the field lives on the singleton. A non-numeric value makes parseInt
				// throw.
				isShowPageType = Integer.parseInt(is_show_page_type);
			}

			// With cached ads [id 7 type 2, id 9 type 1], specialMap becomes {7, 2} and commonMap
			// becomes {9, 1}. If entry 0 has type 1, entry 1 overwrites the common values.
			if (loadingAdResult != null && loadingAdResult.data.size() != 0) {
				LogUtils2.info(true, "不是第一次登陆的id", loadingAdResult.data.get(0).id + "");
				if (loadingAdResult.data.get(0).start_page_type == 1) {//普通广告
					commonAdBean.ad_id = loadingAdResult.data.get(0).id;
					commonAdBean.start_page_type = loadingAdResult.data.get(0).start_page_type;
				} else {
					special.ad_id = loadingAdResult.data.get(0).id;
					special.start_page_type = loadingAdResult.data.get(0).start_page_type;
				}
				if (loadingAdResult.data.size() != 1) {
					commonAdBean.ad_id = loadingAdResult.data.get(1).id;
					commonAdBean.start_page_type = loadingAdResult.data.get(1).start_page_type;
				}
				// The maps are filled only when cached data exists, so both stay empty on a first
				// start and the request sends "" for both ads.
				specialMap.put("ad_id", special.ad_id);
				specialMap.put("start_page_type", special.start_page_type);

				commonMap.put("ad_id", commonAdBean.ad_id);
				commonMap.put("start_page_type", commonAdBean.start_page_type);
			}

		}
		if (commonMap.size() == 0 && specialMap.size() == 0) {//第一次或者没有广告数据
			// Both branches read App.getUserInfo().type, so a logged-in user is required here, unlike
			// getAdKey.
			getInstance().requestAdsWithCallback(context, getAdKey(), App.getUserInfo().type,
					isShowPageType, "", "", true);
		} else {
			getInstance().requestAdsWithCallback(context, getAdKey(), App.getUserInfo().type,
					isShowPageType, specialMap, commonMap, true);
		}

		// This is written right after the request is posted. If the response later leads to
		// clearAdCache, that removes this flag again.
		CacheUtils.putString(context, "ads_first", "1");

	}

	/**
	 * 清除广告缓存信息
	 */
	public void clearAdCache(Context context) {
		// Removing "ads_first" makes the next requestStartAds send no cached ad ids.
		CacheUtils.remove(context, "ads_first");
		CacheUtils.remove(context, "ads_start");
		CacheUtils.remove(context, "ads_end");
		CacheUtils.remove(context, "is_show_time");
		//把两个广告图片也删了保存的地址
		CacheUtils.remove(context, "loading_ads_sp");
		CacheUtils.remove(context, "loading_ads_comm");
		//把logo删了
		CacheUtils.remove(context, "logo");
		CacheUtils.remove(context, "school_content");

		// The stored result is removed under the current user's key only. Results saved under
		// other users' keys remain.
		CacheUtils.removeObject(context, getInstance().getAdKey());
	}


}

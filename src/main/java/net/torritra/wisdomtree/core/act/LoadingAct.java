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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.AutoLoginHelper;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.UnicomResult;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.net.ads.LoadingAdTracker;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.FirstBootGuide;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.bean.SecretKeyResult;
import net.torritra.wisdomtree.net.bean.SecretRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

import org.openudid.OpenUDID_manager;

/**
 * 启动页：展示开屏广告，结束后交由子类跳转
 **/
public abstract class LoadingAct extends BaseFragAct {
	private static final String TAG = LoadingAct.class.getSimpleName();
	public static boolean adClickPending = false;
	public static boolean adClickHandled = false;
	private LinearLayout adContainer;
	// 转场广告展示
	private ImageView adImage, logoImage;
	private TextView adWelcomeText, timeText, skipButton;
	private View unicomLogoView;

	public int adClickType = 2;// 广告的点击类型 1：可点击 2：不可点击

	private int adShowSeconds = 4;// 默认启动页广告展示时间为4秒
	private boolean needFreshAd = false;// 本地广告标识无效时为true
	private boolean versionChanged = false;// 首次安装或build_type变化

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * what=1 starts the ad countdown and queues what=0 after adShowSeconds; what=0 calls
	 * onAdDismissed, begins the login load and closes this screen. Skip, a valid ad click and back
	 * remove pending messages so that the close step does not run a second time.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				onAdDismissed(context);
				UserSessionManager.getInstance().loadLoginBegin(context);
				finish();
			} else if (msg.what == 1) {
				adContainer.setVisibility(View.VISIBLE);
				uiHandler.sendEmptyMessageDelayed(0, adShowSeconds * 1000);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adClickPending = false;
		adClickHandled = false;

		adContainer = (LinearLayout) findViewById(R.id.ll_ad);
		adImage = (ImageView) findViewById(R.id.loading_ads);
		logoImage = (ImageView) findViewById(R.id.iv_logo);
		adWelcomeText = (TextView) findViewById(R.id.loading_ads_meg);
		timeText = (TextView) findViewById(R.id.tv_time);
		timeText.setVisibility(View.GONE);
		//跳过按钮
		skipButton = (TextView) findViewById((R.id.tv_jump));
		skipButton.setOnClickListener(this);
		unicomLogoView = findViewById(R.id.unicom_logo);

		// 首次安装或build_type变化时重新生成本地key
		boolean isChanged = isChanged();
		if (isChanged) {
			initDeviceIdAndKey();// 生成本地key
			versionChanged = true;
		}
		// For client types 2 and 3, a logged-in user's server-set display seconds replace the
		// default of 4; Integer.parseInt throws if the stored value is not numeric. The IM session
		// is also logged out, if logged in, and logged in again with the current user_id.
		if (App.getAppType() == 3 || App.getAppType() == 2) {
			String show_second = HeadsetUtils.getAdShowTime(context);
			if (null != App.getUserInfo() && !TextUtils.isEmpty(show_second)) {
				adShowSeconds = Integer.parseInt(show_second);
			}
			if(null != App.getUserInfo() ){
				if (WYHelper.getInstance().isLoggedIn()) WYHelper.getInstance().logout(LoadingAct.this);
				WYHelper.getInstance().relogin(App.getUserInfo().user_id);
			}
		}
		showLoadingAd();
		new AutoLoginHelper(App.getInstance(), App.getAppType()).autoLogin();
		//第一次展示引导页
		FirstBootGuide.getInstance().showFirstBootGuide(LoadingAct.this,
				getLogoResId(),
				R.string.app_name);
		//获取学校配置消息
		requestSchoolConfig();
		//获取阿里推送配置消息
		if(null != App.getUserInfo() ){
			AliPushManager.getInstance().fetchConfigSwitch(LoadingAct.this);
		}
	}

	/**
	 * Caches this school's config under "unicom_schoo_id_<schoolId>"; getUnicomLogoUrl reads that
	 * entry. Failures are silent.
	 */
	private void requestSchoolConfig(){
		if(App.getUserInfo() == null){
			return;
		}
		final int schoolId = App.getUserInfo().school_id;
		RequestCfgBean cfgBean = new RequestCfgBean();
		cfgBean.showFailMsg = false;
		cfgBean.targetUrl = ApiUrls.SCHOOL_CONFIG + "?schoolId=" + schoolId + "&data_ver=55";
		cfgBean.buseragent = true;
		cfgBean.needAES = false;
		RequestManager.getInstance().get(context,
				cfgBean,
				new ResponseCallback<UnicomResult>() {
					@Override
					public void onSuccess(UnicomResult schoolResult) throws Exception {
						if(schoolResult != null && schoolResult.data != null){
							CacheUtils.putObject(context,
									"unicom_schoo_id_" + schoolId,
									schoolResult.data);
						}
					}

					@Override
					public void onError(int errorType, Object object) {

					}
				});
	}

	public String getUnicomLogoUrl(){
		if(App.getUserInfo() == null || App.getUserInfo().user_id == -1){
			return null;
		}
		int schoolId = App.getUserInfo().school_id;
		UnicomResult.Unicom unicomLogo = CacheUtils.getObject(context,
				"unicom_schoo_id_" + schoolId,
				UnicomResult.Unicom.class);
		if(unicomLogo == null ||
				TextUtils.isEmpty(unicomLogo.agencyKey) ||
				!"CUCC".equals(unicomLogo.agencyKey)){
			return null;
		}
		return "http://files.example/openupload/20180323/1521788498_16244_750X160.png";
	}

	/**
	 * A stored ad token counts as valid only when it is exactly 32 characters. Without one, no ad
	 * is shown, "ads_first" is reset to "0" and a key request starts. Each branch ends in
	 * setAdViewVisible, which always queues the close sequence. "is_show" is saved as "1" when an
	 * ad is shown and "2" when not.
	 */
	public void showLoadingAd() {
		String adToken = HeadsetUtils.getAdToken(context);
		if (!TextUtils.isEmpty(adToken) && adToken.length() == 32 ) {
			// 已有有效的广告标识
			needFreshAd = false;
		} else {
			needFreshAd = true;
			CacheUtils.saveString(context, "ads_first", "0");
		}
		if (needFreshAd) {
			// 未因版本变化请求过key时再请求
			if (!versionChanged) {
				initDeviceIdAndKey();// 生成本地key
			}
			setAdViewVisible(false);
		} else {
			if (null == App.getUserInfo()) {
				setAdViewVisible(false);
			} else if (App.getAppType() == 1) {
				CacheUtils.remove(context, "show_ad");
				LoadingAdResult loadingResult = HeadsetUtils.getLoadingAdResult(context, onTapExit());
				// Assumes that data is non-null whenever loadingResult is non-null.
				if (null == loadingResult || loadingResult.data.size() == 0) {// 说明没有广告数据
					adImage.setOnClickListener(null);
					CacheUtils.remove(context, "show_ad");
					CacheUtils.saveString(context, "is_show", "2");
					setAdViewVisible(false);
				} else {

					LoadingAdResult.LoadingAd adBean = null;
					for (int i = 0; i < loadingResult.data.size(); i++) {
						String startTime = loadingResult.data.get(i).ad_start_time;
						String endTime = loadingResult.data.get(i).ad_end_time;
						if (!TextUtils.isEmpty(startTime) && DateUtils2.isBefore(startTime, DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"))) {
							if (!TextUtils.isEmpty(endTime)) {
								if (DateUtils2.isBefore(DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"), endTime)) {
									adBean = loadingResult.data.get(i);// 取当前时间在展示时间内的广告
								}
							} else {
								adBean = loadingResult.data.get(i);// 取当前时间在展示时间内的广告
							}
						}
					}

					if (null == adBean) {
						adImage.setOnClickListener(null);
						CacheUtils.saveString(context, "is_show", "2");
						setAdViewVisible(false);
					} else {
						// 广告展示时长
						adShowSeconds = adBean.ad_show_time;
						CacheUtils.remove(context, "show_ad");
						CacheUtils.saveObject(context, "show_ad", adBean);

						adClickType = adBean.is_click;// 1:可点击
						String adImgUrl = adBean.pic_domain + adBean.ad_picture;
						CacheUtils.saveString(context, "is_show", "1");
						// 设置跳过按钮
						if (adBean.is_skip_show == 1) {
							skipButton.setVisibility(View.VISIBLE);
							if (adBean.adType == 1) {
								skipButton.setBackgroundResource(R.drawable.btn_tiaoguoad);
							} else {
								skipButton.setBackgroundResource(R.drawable.btn_tiaoguo);
							}
						}

						setAdViewVisible(true);

						// 优先展示缓存的学校文案
						String schoolcontent = CacheUtils.getString(context, "school_content");
						if (!TextUtils.isEmpty(schoolcontent)) {
							adWelcomeText.setText(schoolcontent);
						} else {
							String content = HeadsetUtils.getWelcomeText(context);
							if (!TextUtils.isEmpty(content)) {
								adWelcomeText.setText(String.format(getString(R.string.ads_welcome), content));
							} else {
								if (App.getUserInfo().style == 1) {
									String schoolName = App.getUserInfo().school_name;
									if (!TextUtils.isEmpty(schoolName)) {
										adWelcomeText.setText(String.format(getString(R.string.ads_welcome), schoolName));
									}
								}
							}
						}

						// A copy already in the disk cache is decoded at screen size; otherwise
						// the image loader fetches it with bg_loading as the placeholder, and the
						// click listener is set only after the load completes.
						File file = null;

						try {
							file = ImageLoaderUtil.getDiskCacheFile(adImgUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (null != file && file.exists()) {
							DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(context);
							adImage.setImageBitmap(ImageUtils.decodeSampled(file.getAbsolutePath(), displayMetrics.widthPixels, displayMetrics.heightPixels));
							if (adBean.is_click == 1) {
								// 可点击时设置点击监听
								adImage.setOnClickListener(LoadingAct.this);
							} else if (adBean.is_click == 2) {
								adImage.setOnClickListener(null);
							}

						} else {
							if (!TextUtils.isEmpty(adImgUrl)) {
								ImageLoaderUtil.displayImage(adImage, adImgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.bg_loading, new SimpleBitmapDisplayer()), new ImageLoaderUtil.ImageLoadListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {}

									@Override
									public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										if (adClickType == 1) {
											// 可点击时设置点击监听
											adImage.setOnClickListener(LoadingAct.this);
										} else if (adClickType == 2) {
											adImage.setOnClickListener(null);
										}
									}

									@Override
									public void onProgressUpdate(String imageUri, View view, int current, int total) {}
								});
							} else {
								adImage.setOnClickListener(null);
								adImage.setBackgroundResource(R.drawable.bg_loading);
							}
						}
					}
				}

			} else {
				// 1.查看当前是否开始进入展示时间
				CacheUtils.remove(context, "show_ad");
				String startTime = HeadsetUtils.getAdStartTime(context);
				String endTime = HeadsetUtils.getAdEndTime(context);
				// A cached school-config agency key of "CUCC" selects the fixed logo URL;
				// otherwise the cached "logo" is used, and if that is empty too, the bundled
				// logo_loading.
				String logoUrl = getUnicomLogoUrl();
				if(TextUtils.isEmpty(logoUrl)){
					logoUrl = CacheUtils.getString(context, "logo");
				}
				if (!TextUtils.isEmpty(logoUrl)) {
					File logoFile = null;
					try {
						logoFile = ImageLoaderUtil.getDiskCacheFile(logoUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != logoFile && logoFile.exists()) {
						logoImage.setImageBitmap(ImageUtils.decodeSampledBitmap(this, logoFile.getAbsolutePath()));
					} else {
						ImageLoaderUtil.displayImage(logoImage, logoUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.logo_loading, new SimpleBitmapDisplayer()));
					}
				} else {
					try {
						logoImage.setImageResource(R.drawable.logo_loading);
					} catch (OutOfMemoryError e) {
						// OOM
					}
				}
				boolean isShowAd = false;
				final LoadingAdResult loadingResult = HeadsetUtils.getLoadingAdResult(context, onTapExit());
				if (DateUtils2.isBefore(startTime, DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"))) {
					if (!TextUtils.isEmpty(endTime)) {
						if (DateUtils2.isBefore(DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"), endTime)) {
							isShowAd = true;
						}
					} else {
						// 未配置结束时间，开始时间之后一直展示
						isShowAd = true;
					}
				}
				// 2.在展示时间内
				if (isShowAd) {
					if (null == loadingResult || ListUtils.size(loadingResult.data) == 0) {// 没有广告数据
						adImage.setOnClickListener(null);
						CacheUtils.saveString(context, "is_show", "2");
						setAdViewVisible(false);
					} else {
						// start_page_type == 1 on the first entry hides the ad even inside the
						// display window.
						if (loadingResult.data.get(0).start_page_type == 1) {// start_page_type为1时不展示
							adImage.setOnClickListener(null);
							CacheUtils.saveString(context, "is_show", "2");
							setAdViewVisible(false);

						} else {// 展示第一条广告
							String imgUrl = HeadsetUtils.getAdImageUrl(context);
							CacheUtils.saveString(context, "is_show", "1");
							if (loadingResult != null && loadingResult.data.size() != 0 && loadingResult.data.get(0).is_skip_show == 1) {
								skipButton.setBackgroundResource(R.drawable.btn_tiaoguo);
								skipButton.setVisibility(View.VISIBLE);
							}
							final LoadingAdResult.LoadingAd ad = loadingResult.data.get(0);
							CacheUtils.remove(context, "show_ad");
							CacheUtils.saveObject(context, "show_ad", ad);
							setAdViewVisible(true);

							// 产品上报
							trackAdvert(ad, "展示");

							String schoolcontent = CacheUtils.getString(context, "school_content");
							if (!TextUtils.isEmpty(schoolcontent)) {
								adWelcomeText.setText(schoolcontent);
							} else {
								String content = HeadsetUtils.getWelcomeText(context);
								if (!TextUtils.isEmpty(content)) {
									adWelcomeText.setText(String.format(getString(R.string.ads_welcome), content));
								}
							}

							File file = null;
							try {
								file = ImageLoaderUtil.getDiskCacheFile(imgUrl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (null != file && file.exists()) {
								DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(context);
								adImage.setImageBitmap(ImageUtils.decodeSampled(file.getAbsolutePath(), displayMetrics.widthPixels, displayMetrics.heightPixels));
								if ((null != loadingResult) && ListUtils.size(loadingResult.data) != 0) {
									if (loadingResult.data.get(0).is_click == 1) { // 1：可点击 2：不可点击
										// 可点击时设置点击监听

										adImage.setOnClickListener(LoadingAct.this);
									} else if (loadingResult.data.get(0).is_click == 2) {
										adImage.setOnClickListener(null);
									}

								}
							} else {
								if (!TextUtils.isEmpty(imgUrl)) {
									ImageLoaderUtil.displayImage(adImage, imgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.bg_loading, new SimpleBitmapDisplayer()), new ImageLoaderUtil.ImageLoadListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {}

										@Override
										public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											if ((null != loadingResult) && ListUtils.size(loadingResult.data) != 0) {
												if (loadingResult.data.get(0).is_click == 1) { // 1：可点击 2：不可点击
													// 可点击时设置点击监听

													adImage.setOnClickListener(LoadingAct.this);
												} else if (loadingResult.data.get(0).is_click == 2) {
													adImage.setOnClickListener(null);
												}

											}

										}

										@Override
										public void onProgressUpdate(String imageUri, View view, int current, int total) {}
									});
								} else {
									adImage.setOnClickListener(null);
									ImageLoaderUtil.displayImage(adImage, imgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.bg_loading, new SimpleBitmapDisplayer()));

								}
							}

						}
					}
				} else {// 3.不在展示时间内
					CacheUtils.saveString(context, "is_show", "2");
					setAdViewVisible(false);
					adImage.setOnClickListener(null);
				}
			}

		}
	}

	// 首次安装或缓存的build_type与当前不同时返回true
	private boolean isChanged() {
		if (CacheUtils.getInt(context, "version") == -1) {// 说明第一次安装运行
			// 缓存第一次安装的版本标记
			CacheUtils.saveInt(context, "version", 1);
			CacheUtils.initFirstInstall(context);
			return true;
		} else {
			String cacheBuilderType = CacheUtils.getString(context, "build_type");
			if (TextUtils.isEmpty(cacheBuilderType) || !cacheBuilderType.equals(AppConfig.BUILD_TYPE)) {
				CacheUtils.saveString(context, "build_type", AppConfig.BUILD_TYPE);
				return true;
			} else {
				return false;
			}
		}
	}

	// 生成本地key
	private void initDeviceIdAndKey() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String androidImei = DeviceUtils.getDeviceId(context);
				int i = 0;
				while (TextUtils.isEmpty(androidImei) && i < 2) {
					androidImei = OpenUDID_manager.getOpenUDID();
					i++;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}

				if (!TextUtils.isEmpty(androidImei)) {
					requestSecretKey();
				}
			}
		}).start();
	}

	private void requestSecretKey() {
		SecretRequest request = new SecretRequest();
		request.init(this);
		request.targetUrl = ApiUrls.SECRET_KEY;
		request.showFailMsg = false;
		request.needAES = false;
		RequestManager.getInstance().post(this, request, new ResponseCallback<SecretKeyResult>() {

			@Override
			public void onSuccess(SecretKeyResult secretKeyResult) {
				LogUtils2.info(true, TAG, "requestSucceed");
				// The in-memory key is cleared before the new one is stored so that later reads
				// load the saved value.
				CacheUtils.secretKeyCache = "";
				// 然后将获取到的key保存只缓存
				CacheUtils.saveString(context, "secret_key", secretKeyResult.key_code);
			}

			@Override
			public void onError(int errorType, Object error) {
				LogUtils2.error(true, TAG, "requestFailed");
				showSecretKeyError();
			}
		});
	}

	private void showSecretKeyError() {
		Toast.makeText(this, getString(R.string.secret_key_request_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_new_loading;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.tv_jump){//跳过
			LoadingAdResult.LoadingAd ad = CacheUtils.loadObject(context, "show_ad", LoadingAdResult.LoadingAd.class);
			if(ad != null){
				trackAdvert(ad, "跳过");
			}
			// Both pending messages must be removed before finishing, or the delayed what=0 would
			// later call onAdDismissed and finish again.
			uiHandler.removeMessages(1);
			uiHandler.removeMessages(0);
			onAdDismissed(context);
			finish();
		}else if (viewId == R.id.loading_ads) {
			LoadingAdResult.LoadingAd ad = CacheUtils.loadObject(context, "show_ad", LoadingAdResult.LoadingAd.class);
			if (ad == null || TextUtils.isEmpty(ad.click_link_domain) || ad.is_click != 1) {// 可点击1，不可点击2
				return;
			}
			// Only reached when the cached ad has a non-empty click_link_domain and is_click == 1;
			// otherwise the tap is ignored and the countdown keeps running.
			uiHandler.removeMessages(1);
			uiHandler.removeMessages(0);
			onAdDismissed(context);
			finish();
			// adClickPending and adClickHandled are static so that they outlive this activity. If
			// adClickHandled is already set, the click is reported here for every cached ad with
			// the same non-empty signature and both flags are reset; otherwise adClickPending
			// marks the click as still owed. onCreate clears both on each launch.
			if (App.getAppType() == 1) {
				if(adClickHandled){
					LoadingAdResult loadingResult = HeadsetUtils.getLoadingAdResult(context, onTapExit());
					// Reads the ad list again by the onTapExit() key; assumes it is non-null with
					// data whenever adClickHandled is true.
					for(int i =0; i< loadingResult.data.size(); i++){
						if(!TextUtils.isEmpty(ad.signature)&&!TextUtils.isEmpty(loadingResult.data.get(i).signature)&&ad.signature.equals(loadingResult.data.get(i).signature)){
							LoadingAdTracker.getInstance().reportClick(context, loadingResult.data.get(i));
						}
					}
					adClickHandled = false;
					adClickPending = false;
				}else{
					adClickPending = true;
				}

				// A deepLink is opened directly only when some app can handle the intent; without
				// one, or with no deepLink, the ad opens in WebViewDetailAct.
				if (!TextUtils.isEmpty(ad.deepLink)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.deepLink));
					if (PaymentAppHelper.canHandleIntent(getApplicationContext(), intent)) {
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
			} else {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("loadingAd", ad);
				ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
				LogUtils2.error("AdDebug", "家长端：" + ad.toString());
			}
			trackAdvert(ad, "点击");
		}
	}

	public void setAdViewVisible(boolean isShowAd) {
		if (isShowAd) {
			adContainer.setVisibility(View.VISIBLE);
			uiHandler.sendEmptyMessageDelayed(1, 2000);
		} else {
			adContainer.setVisibility(View.INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	/**
	 * 获取链接中url或viewId之前第二个参数的值
	 *
	 * @param basePath 广告点击链接
	 */
	public String parseParamValue(String basePath) {
		String param = null;
		if (!TextUtils.isEmpty(basePath)) {
			int start = basePath.indexOf("?") + 1;
			int end = 0;
			String paramGroup = null;
			if (basePath.contains("url")) {
				end = basePath.indexOf("url") - 1;
				paramGroup = basePath.substring(start, end);
			} else if (basePath.contains("viewId")) {
				end = basePath.indexOf("viewId") - 1;
				paramGroup = basePath.substring(start, end);
			}
			if (!TextUtils.isEmpty(paramGroup)) {
				String paramGroupValue = null;
				if (paramGroup.indexOf("&") != -1) {
					String[] groupParam = paramGroup.split("&");
					if (groupParam.length > 1) {
						if (groupParam[1].indexOf("=") != -1) {
							String[] groupPrams = groupParam[1].split("=");
							if (groupPrams.length > 1 && !TextUtils.isEmpty(groupPrams[1])) {
								paramGroupValue = groupPrams[1];
							}
						}
					}
				}
				if (paramGroupValue != null) {
					param = paramGroupValue;
				}
			}
		}

		return param;
	}

	/**
	 * 返回链接中url参数的值
	 *
	 * @param clickLinkUrl
	 */
	public String parseUrlValue(String clickLinkUrl) {

		String url = null;
		if (!TextUtils.isEmpty(clickLinkUrl)) {
			// Everything after the first "=" following the first "url" is returned, including any
			// later parameters. indexOf gives -1 when "url" is missing, and substring then throws.
			String basePath = clickLinkUrl.substring(clickLinkUrl.indexOf("url"), clickLinkUrl.length());
			url = basePath.substring(basePath.indexOf("=") + 1, basePath.length());
		}
		return url;
	}

	/**
	 * 返回链接中viewId参数的值
	 *
	 * @param clickLinkUrl
	 */
	public String parseViewIdValue(String clickLinkUrl) {
		String viewId = null;
		if (!TextUtils.isEmpty(clickLinkUrl)) {
			String baseId = clickLinkUrl.substring(clickLinkUrl.indexOf("viewId"), clickLinkUrl.length());
			viewId = baseId.substring(baseId.indexOf("=") + 1, baseId.length());
		}
		return viewId;
	}

	/**
	 * Both pending messages are removed here so that a pending what=1 cannot queue another what=0
	 * after finish.
	 */
	@Override
	public void onBackPressed() {
		if (null != uiHandler) {
			uiHandler.removeMessages(1);
			uiHandler.removeMessages(0);
			LoadingAct.this.finish();
		}
	}

	/**
	 * 上报用户行为
	 *
	 * @param ad
	 * @param opt : 展示/点击/跳过
	 */
	public void trackAdvert(LoadingAdResult.LoadingAd ad, String opt) {
		// Only is_member == 1 counts as a member; with no user the value is false. An id of 0 is
		// sent as an empty string.
		boolean isMember = (null == App.getUserInfo()) ? false : App.getUserInfo().is_member == 1 ? true : false;
		SCHelperUtil.getInstance().track_advert(context, ad.id == 0 ? "" : ad.id + "", "", "开屏", "活动", "图文", opt, isMember, "开屏");
	}

	/**
	 * 启动页结束时调用
	 *
	 * @param context
	 */
	public abstract void onAdDismissed(Context context);

	/**
	 * 读取开屏广告缓存时使用的标识
	 */
	public abstract String onTapExit();
	public abstract int getLogoResId();
}

package net.torritra.wisdomtree.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.torritra.wangyilibrary.utils.WyToCoreToActionUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import torvetia.com.pay.PayManager;
import net.torritra.qupai.sdk.common.RecordCallback;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.TaskCallback;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.media.config.RecordManager;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.bean.push.ConfigSwitchResult;
import net.torritra.wisdomtree.core.im.WYActionHandler;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.location.LocationFetcher;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.log.EventLogger.Behavior;
import net.torritra.wisdomtree.core.log.EventLogger.LogElement;
import net.torritra.wisdomtree.core.log.EventLogger.LogType;
import net.torritra.wisdomtree.core.log.ErrorLogManager;
import net.torritra.wisdomtree.core.log.LogDbHelper;
import net.torritra.wisdomtree.core.log.receiver.NetworkConnectChangedReceiver;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.upload.UploadHelper;
import net.torritra.wisdomtree.core.utils.AppLifecycleMonitor;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.RequestErrorHandler;
import net.torritra.wisdomtree.core.utils.ShareTrackListener;
import net.torritra.wisdomtree.core.utils.badge.BadgeManager;
import net.torritra.wisdomtree.core.view.TorveTiaFooter;
import net.torritra.wisdomtree.core.view.gardennotice.NoticeView;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

/**
 * Process-wide Application base; each concrete app supplies its type through resolveAppType, and
 * static accessors expose the single instance, the cached user and that type.
 */
public abstract class App extends Application {
    private static App instance = null;
    private boolean gpsEnabled = false;
    private LocationFetcher locationHelper;
    public static UserInfo userInfo = null;
    private static int appType = 0;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static long dayMillis = 24 * 60 * 60 * 1000;
    public static String currentPage = "";

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before onCreate, so the cold-start timer and page label are set before any
        // lifecycle or login callback can read or reset them.
        super.attachBaseContext(context);
        // 切换到前台用作对冷启动的记时
        EventLogger.getInstance().lastReportTime = System.currentTimeMillis();
        EventLogger.getInstance().lastPage = "冷启动";

        LogUtils2.error("gpp", "AppWindowFocusStart:" + System.currentTimeMillis());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appType is set before instance and before any initialisation below, so getAppType
        // already holds the subclass value when callbacks or RecordManager.init read it.
        appType = resolveAppType();
        instance = this;
        // Everything inside runs once per process that passes isMainProcess; any process that
        // fails the check skips listeners, receivers, SDKs and footer setup entirely.
        if (isMainProcess()) {
            //注册应用监听
            try {
                AppLifecycleMonitor.init(this);
                LoginCheck.getInstance().register(this, new TaskCallback() {
                    @Override
                    public void onStart() {
                        // Clearing lastReportTime here stops the cold-start timestamp from
                        // attachBaseContext being reused once this callback fires.
                        EventLogger.getInstance().lastReportTime = 0;
                        // Timer tracking is ended only for app type 1.
                        if (getAppType() == 1) {
                            SCHelperUtil.getInstance().trackTimerAllEnd();
                        }
                        NoticeView.enabled = true;
                        PublishUtils.getInstance().saveToStore(instance);
                        WYHelper.getInstance().toggleNotification(true);
                    }

                    @Override
                    public void onFinish() {
                        // 定位
                        startLocationTracking();
                        // 通知提示音
                        WYHelper.getInstance().toggleNotification(false);
                        BadgeManager.create(getApplicationContext()).resetReceiverCount();

                    }
                });

                //网络错误监听
                RequestManager.getInstance().setListener(new RequestErrorHandler());

                // 网络监听
                registerNetworkReceiver();

                //发表失败广播监听
                registerPublishReceiver();

                // 日志记录
                ErrorLogManager.initialize(new LogDbHelper(this));

                // 初始化网络配置
                AppConfig.init(this);
                AppConfig.appType = appType;
                // The channel is read after AppConfig.init so that init cannot overwrite it.
                AppConfig.channel = com.d.a.a.g.a(instance, "5");

                // 初始化支付模块，调试包带上包名
                if (LogUtils2.enabled) {
                    PayManager.getInstance()
                            .init(HeadsetUtils.getUserKey(this), DeviceUtils.getDeviceId(this), R.class.getPackage().getName());
                } else {
                    PayManager.getInstance().init(HeadsetUtils.getUserKey(this), DeviceUtils.getDeviceId(this), "");
                }

                // Image loader failure is caught locally so config switches and crash reporting
                // below still initialise.
                try {
                    // Limits passed to the builder: 2 * 1024 * 1024 = 2 MB and 100 * 1024 * 1024 =
                    // 100 MB.
                    ImageLoaderUtil.init(this, new ImageLoaderConfiguration.Builder(this).threadPoolSize(5)
                            .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)).diskCacheSize(100 * 1024 * 1024)
                            .diskCacheFileCount(1000).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                            .tasksProcessingOrder(QueueProcessingType.FIFO), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 预加载 AsyncTask 类
                    Class.forName("android.os.AsyncTask");
                } catch (ClassNotFoundException e) {

                }

                // Applies cached switches only; with no cache or no data the AppUpdateManager
                // fields keep their current values.
                loadConfigSwitch();

                // Crash reporting starts late in this block, so exceptions thrown earlier in it
                // are only printed, not reported.
                initCrashReport();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // 富媒体录音录像初始化
            RecordManager.init(this, appType, new RecordCallback() {
                @Override
                public void onError(Throwable t) {
                    //捕获异常用
                    CrashReport.postCatchedException(t);
                }

                @Override
                public void onRecordResult(int rec_type, String duration, String coverWidth, String coverHeight, String firstFrameCoverFileId,
                              String pannelByType, boolean isSuc, String errorStr,
                              String quality, String bitRate, String path, String fileId) {
                    // 录制SensorsAnalytics埋点
                    if (rec_type == 0) {
                        //录制
                        SCHelperUtil.getInstance().video_record_end(instance, SCHelperUtil.EventType.video_record_end.toString(), currentPage, duration, coverWidth, coverHeight, firstFrameCoverFileId, pannelByType, isSuc, errorStr);

                        // Error text is sent only on failure; on success "error" is an empty
                        // string.
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        bundleParamsBean.addParam("is_success", isSuc).addParam("error", isSuc ? "" : errorStr);
                        // Successes go through recordLog and failures through sendLog.
                        if (isSuc) {
                            EventLogger.getInstance().recordLog(LogElement.video, Behavior.video_record_end, LogType.click, bundleParamsBean);
                        } else {
                            EventLogger.getInstance().sendLog(LogElement.video, Behavior.video_record_end, LogType.click, bundleParamsBean);
                        }

                    } else {
                        //压缩
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        bundleParamsBean.addParam("is_success", isSuc).addParam("error", isSuc ? "" : errorStr);
                        if (isSuc) {
                            EventLogger.getInstance().recordLog(LogElement.video, Behavior.video_compress_end, LogType.click, bundleParamsBean);
                        } else {
                            EventLogger.getInstance().sendLog(LogElement.video, Behavior.video_compress_end, LogType.click, bundleParamsBean);
                        }
                        SCHelperUtil.getInstance().video_compress_end(instance, SCHelperUtil.EventType.video_compress_end.toString(), currentPage, coverWidth, coverHeight, firstFrameCoverFileId, pannelByType, quality, bitRate, path, fileId, isSuc, errorStr);
                    }
                }

                @Override
                public void onTrackClick(String rawpath, String quality, int rec_type) {
                    // 点击埋点，按类型区分标题
                    String title = rec_type == 7 ? "成长日记" : rec_type == 99 ? "班级圈" : "圈子";

                    SCHelperUtil.getInstance().trackClickWithTitleType(instance, title, quality, rawpath);
                }
            });

            // 初始化分享模块
            ShareManager.getInstance().init(this);
            ShareManager.getInstance().setCallback(new ShareTrackListener());

            // 注册神策统计
            SCHelperUtil.getInstance().sharedInstance(this);
            SCHelperUtil.getInstance().registerSuperProperties(this);

            SCHelperUtil.getInstance().enableAutoTrack(this);

            // 更新神策用户属性
            UserInfo user = getUserInfo();
            // Profile properties are pushed only when a user is stored; getUserInfo may return
            // null before login.
            if (user != null) {
                SCHelperUtil.getInstance().profileSet(this, user);
            }

            // 注册网易云action
            WyToCoreToActionUtils.getInstance().initWyActionListener(new WYActionHandler());
            initX5Browser();

            // 上传初始化
            UploadHelper.getInstance().init(this);

            WYUtils.getInstance().setApp_Type(App.getAppType());

            // Sets a static default, so it affects every SmartRefreshLayout created after this
            // point.
            initRefreshFooter();
        }

    }

    private void initRefreshFooter() {
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                TorveTiaFooter footer = new TorveTiaFooter(context);
                return footer;
            }
        });
    }

    // 应用类型
    public static int getAppType() {
        return appType;
    }

    // 用户信息的获取
    public static UserInfo getUserInfo() {
        // Lazy load from storage; while nothing is stored this keeps returning null and rereads
        // storage on each call.
        if (userInfo == null) {
            loadUserInfo();
        }
        return userInfo;
    }

    public static UserInfo loadUserInfo() {
        // Depends on instance, so calling this before onCreate has set it passes null.
        userInfo = HeadsetUtils.getUserInfo(instance);
        if (userInfo != null) {
            // AppConfig is updated only with a non-null user; a null result leaves its previous
            // user in place.
            AppConfig.setUserInfo(userInfo);
        }
        return userInfo;
    }

    // 获取原始保存的用户信息
    public static UserInfo getSavedUserInfo() {
        return HeadsetUtils.getOriginalUserInfo(instance);
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", LogUtils2.enabled);
        CrashReport.setIsDevelopmentDevice(this, LogUtils2.enabled);
    }

    public static App getInstance() {
        return instance;
    }

    /*
     * 监听网络变化
     */
    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        // Registered on the application context and never unregistered, so it lives as long as the
        // process.
        this.registerReceiver(receiver, filter);
    }

    /*
     * 广播监听发表任务
     * */
    public void registerPublishReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action includes the package name, so only broadcasts built with this same
        // package-prefixed name reach the receiver.
        filter.addAction(this.getPackageName() + ".publish.fail.action");
        BroadcastReceiver receiver = new PublishUtils.NotificationClickReceiver();
        this.registerReceiver(receiver, filter);
    }

    // 异步获取经纬度并缓存
    public void startLocationTracking() {
        // With GPS off no helper is created and any earlier locationHelper stays as it was.
        if (isGpsEnabled()) {
            locationHelper = new LocationFetcher(this, new LocationFetcher.LocationCallback() {
                @Override
                public void onLocated(AMapLocation location) {
                    if (!LocationFetcher.isInvalid(location)) {
                        int errorCode = location.getErrorCode();
                        // Only an error code of 0 is cached; other results are dropped silently.
                        if (errorCode == 0) {// 请求成功
                            SaveLocationInfo saveLocationInfo = new SaveLocationInfo();
                            // The value is stored under the key "location_info" together with the
                            // current time, so readers can judge its age.
                            saveLocationInfo.lng = location.getLongitude() + "";
                            saveLocationInfo.lat = location.getLatitude() + "";
                            saveLocationInfo.privince = location.getProvince();
                            saveLocationInfo.city = location.getCity();
                            saveLocationInfo.area = location.getDistrict();
                            saveLocationInfo.savetime = System.currentTimeMillis();
                            CacheUtils.save(instance, "location_info", saveLocationInfo);
                        }
                    }
                }
            });
            locationHelper.start();
        }
    }

    /**
     * Checks only the GPS provider; network location does not count. A SecurityException is
     * printed and treated as disabled.
     */
    public boolean isGpsEnabled() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initX5Browser() {

        // Both callbacks only log; nothing here waits for or depends on X5 finishing setup.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onViewInitFinished is onCoreInitFinished");
            }
        });

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });

    }

    /**
     * Copies the two cached ints as they stand into AppUpdateManager statics.
     */
    private void loadConfigSwitch() {
        ConfigSwitchResult configSwitchResult = CacheUtils.load(instance, "config_switch", ConfigSwitchResult.class);
        if (configSwitchResult != null && configSwitchResult.data != null) {
            int enableVersionUp = configSwitchResult.data.enableVersionUp;
            int enableVersionMd5 = configSwitchResult.data.enableVersionMd5;

            AppUpdateManager.installPolicy = enableVersionUp;
            AppUpdateManager.verifyMode = enableVersionMd5;
        }
    }

    //是否为主进程
    public boolean isMainProcess() {
        // Returns true only when the process name equals the package name; null or empty counts as not main.
        String processName = LoginCheck.getProcessName(this, android.os.Process.myPid());
        if (processName != null && processName.equals(getPackageName())) {
            LogUtils2.error("gg", "ismainLoop");
            return true;
        }
        return false;
    }


    /**
     * Called first in onCreate; the result is stored for getAppType.
     */
    public abstract int resolveAppType();
}

/*
 * Runs ad APK downloads as a started service. An intent from buildDownloadIntent carries an
 * AdsInfo; handleIntent checks the target file and then starts or cancels the download through
 * DownloadManager, and this service receives the listener callbacks. Each download link maps to a
 * DownloadEntry in downloadEntries. The entry holds the notification id and builder that the
 * callbacks update, and the AdsInfo whose URLs receive start, complete and install reports. After
 * completion the APK goes to the installer, a package-added broadcast confirms the install, and a
 * timer removes the notification once the app is back in the foreground. Lost connectivity, task
 * removal and destruction stop running downloads and drop their notifications.
 */
package net.torritra.wisdomtree.core.download.ad;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.download.DownloadListener2;
import net.torritra.wisdomtree.core.download.DownloadTask;
import net.torritra.wisdomtree.core.download.DownloadManager;
import net.torritra.wisdomtree.core.download.db.DownloadDao;
import net.torritra.utils.LoginCheck;
import net.torritra.wisdomtree.core.utils.ClickThrottle2;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.RequestManager;

public class DownloadService extends Service implements DownloadListener2 {
    /**
     * Acts only on ACTION_PACKAGE_ADDED, although the registered filter also lets
     * ACTION_PACKAGE_REMOVED through; removals pass without effect.
     */
    class InstallFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no intent or no action is ignored before any comparison.
            if (intent == null || intent.getAction() == null)
                return;
            //接收安卓系统完成安装的广播
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // getDataString returns the package URI in the form package:<name>, which is why
                // onPackageAdded matches with contains rather than equality.
                onPackageAdded(intent.getDataString());
            }
        }
    }

    /**
     * Forwards every connectivity change; onNetworkChanged decides whether the network is actually
     * gone.
     */
    class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged();
            }
        }
    }

    /**
     * Progress scale for notifications; installApp sets progress one above it to switch a
     * notification to its installing state.
     */
    private final int MAX_PROGRESS = 100;

    /**
     * Message code the check timer posts to the main handler once the app is found in the
     * foreground.
     */
    private final int MSG_CHECK_FOREGROUND = 17;

    private NotificationManager notificationManager;
    /**
     * Source of notification ids; it is incremented for every showNotification and never reset, so
     * each download start gets a new id.
     */
    private int notificationCounter = 0;
    private InstallFinishReceiver installFinishReceiver;
    private NetChangedReceiver netChangedReceiver;

    /**
     * Keyed by the ad download link. Callbacks look entries up by task.url, so they only find an
     * entry when task.url equals the link passed to startDownload.
     */
    private Map<String, DownloadEntry> downloadEntries = new HashMap<String, DownloadEntry>();
    /**
     * Only the most recently installed task is tracked, so a package-added broadcast is matched
     * against that task's APK alone.
     */
    private DownloadTask currentInstallTask;
    private DownloadManager downloadManager;
    private DownloadDao downloadDao;
    private Timer checkTimer;
    private Handler handler;

    public DownloadService() {
    }

    /**
     * Packs the ad into the "info" extra that handleIntent reads back; the action chooses between
     * start and cancel, and setPackage limits delivery to this app.
     */
    public static Intent buildDownloadIntent(BannerAdsNewResult.AdsInfo adsInfo, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("info", adsInfo);
        intent.setPackage(App.getInstance().getPackageName());
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents, and intents that arrive while ClickThrottle2.isRapidClick() returns true,
        // are dropped without any download action.
        if (intent != null && !ClickThrottle2.isRapidClick()) {
            handleIntent(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        LogUtils2.debug(true, "DownloadService", "DownloadService onCreate>>>>>");
        // resetDownloadStatus needs downloadDao, so the DAO is fetched before it runs.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        downloadManager = DownloadManager.getInstance();
        downloadDao = DownloadDao.getInstance(App.getInstance());

        resetDownloadStatus();
        registerReceivers();
        initHandler();
    }

    private void initHandler() {
        // Bound to the main looper, so the timer thread's foreground check ends up cancelling the
        // notification and the timer on the main thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CHECK_FOREGROUND:
                        DownloadTask task = (DownloadTask) msg.obj;
                        if (task != null) {
                            // Clears the install notification for that task and stops the periodic
                            // foreground check after its first success.
                            cancelNotification(task.url);
                            cancelCheckTimer();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Runs once per service creation. Every task that the DAO returns from getLoadingTasks is
     * rewritten with status 3, so no record keeps that state while this service instance is not
     * downloading it.
     */
    private void resetDownloadStatus() {
        List<DownloadTask> downloadList = downloadDao.getLoadingTasks();
        LogUtils2.debug(true, "DownloadService", "checkDownloadStatus getDownloading>>>>>" + downloadList.size());
        for (DownloadTask task : downloadList) {
            task.status = 3;
            downloadDao.update(task);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils2.debug(true, "DownloadService", "onTaskRemoved>>>>>>>>>>");
        unregisterReceivers();
        pauseAllDownloads();
        downloadEntries.clear();
    }

    private void registerReceivers() {
        installFinishReceiver = new InstallFinishReceiver();
        netChangedReceiver = new NetChangedReceiver();

        // Package broadcasts carry a package: data URI, so this filter needs the package scheme to
        // match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addDataScheme("package");

        // Connectivity broadcasts have no data URI and would not match a filter that requires a
        // scheme, hence a second filter just for them.
        IntentFilter filterConnectivity = new IntentFilter();
        filterConnectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(netChangedReceiver, filterConnectivity);
        registerReceiver(installFinishReceiver, filter);
    }


    @Override
    public void onDestroy() {
        LogUtils2.debug(true, "DownloadService", "download service destroy>>>>>>>>>>");
        unregisterReceivers();
        pauseAllDownloads();
        downloadEntries.clear();
        cancelCheckTimer();
        // Nulling the handler makes a timer task that is still running skip its post, because it
        // reads the field into a local and checks it.
        handler = null;
    }

    private void unregisterReceivers() {
        // Each receiver is unregistered at most once; the null check avoids the exception
        // unregisterReceiver throws for a receiver that is not registered.
        if (installFinishReceiver != null) {
            unregisterReceiver(installFinishReceiver);
            installFinishReceiver = null;
        }
        if (netChangedReceiver != null) {
            unregisterReceiver(netChangedReceiver);
            netChangedReceiver = null;
        }
    }

    /**
     * Only tasks in status 1 or 2 are cancelled through the download manager. The notification is
     * removed for every entry that has a database record, whatever its status.
     */
    private void pauseAllDownloads() {
        if (downloadEntries != null) {
            for (DownloadEntry entry : downloadEntries.values()) {
                // adsInfo is set here because bindEntry assigns it right after creating an entry.
                String downloadLink = entry.adsInfo.downloadLink;
                DownloadTask task = downloadDao.queryByTag(downloadLink);
                if (task != null) {
                    if (task.status == 2 || task.status == 1) {
                        downloadManager.cancelTask(downloadLink);
                        LogUtils2.debug(true, "DownloadService", "pauseDownload>>>> " + task.fileName);
                    }
                    cancelNotification(downloadLink);
                }
            }
        }
    }

    /**
     * Resolves the file name, lets checkLocalFile decide whether the link may proceed, then
     * records the entry and starts or cancels.
     */
    private void handleIntent(Intent intent) {
        BannerAdsNewResult.AdsInfo info = (BannerAdsNewResult.AdsInfo) intent.getSerializableExtra("info");
        if (info == null || info.downloadLink == null || TextUtils.isEmpty(info.downloadLink)) {
            return;
        }
        String name = resolveFileName(info);
        boolean canLoad = checkLocalFile(name, info);
        LogUtils2.debug(true, "DownloadService", "checkUpLocalFile >>>" + canLoad);

        if (canLoad) {
            bindEntry(info, name);
            // Only this action starts a download; any other action, including an unknown one,
            // cancels the task for the link.
            if ("net.torritra.wisdomtree.core.download.start".equals(intent.getAction())) {
                downloadManager.startDownload(info.downloadLink, name, this);
            } else {
                downloadManager.cancelTask(info.downloadLink);
            }
        }
    }

    /**
     * Returns false only when a file of that name exists, its record has a different url, and that
     * record is in status 1 or 2. Example: Game.apk is on disk, recorded for url A in status 5,
     * and is requested for url B. File and record A are deleted and true is returned, so B
     * downloads fresh.
     */
    private boolean checkLocalFile(String fileName, BannerAdsNewResult.AdsInfo info) {
        // Downloads live in a fixed TorveTia/Download folder under external storage, so the file
        // name alone identifies a local file.
        String localDownloadPath = FileUtils2.getExternalStoragePath(this) + "/TorveTia/Download/";
        File targetFile = new File(localDownloadPath, fileName);
        boolean flag = true;
        LogUtils2.debug(true, "DownloadService", "checkUpLocal DownloadFile exists>>>" + fileName + ":" + targetFile.exists());
        if (targetFile.exists()) {
            DownloadTask task = downloadDao.queryByFileName(fileName);
            // A file with no record is treated as leftover and deleted, and the method still
            // returns true.
            if (task == null) {
                //数据库中没有该文件的记录，删除本地文件
                targetFile.delete();
            } else {
                LogUtils2.debug(true, "DownloadService", "checkUpLocal DownloadFile db url >>>" + task.url);
                LogUtils2.debug(true, "DownloadService", "checkUpLocal DownloadFile  downloadLink>>>" + info.downloadLink);
                LogUtils2.debug(true, "DownloadService", "checkUpLocal DownloadFile  status>>>" + task.status);
                // When the stored url matches the requested link, the file is kept and the
                // download manager decides what to do with it.
                if (!task.url.equals(info.downloadLink)) {
                    //表明包名url修改了
                    if (2 == task.status || 1 == task.status) {
                        LogUtils2.debug(true, "DownloadService", "checkUpLocalFile LOADING  WAITING>>>");
                        flag = false;
                    } else if (3 == task.status || 5 == task.status) {
                        LogUtils2.debug(true, "DownloadService", "checkUpLocalFile PAUSE  FINISH>>>");
                        targetFile.delete();
                        downloadDao.deleteByTag(task.url);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Reuses the entry for a link already seen, so a repeated start keeps the old notification id
     * and builder while the ad info is replaced.
     */
    private void bindEntry(BannerAdsNewResult.AdsInfo info, String fileName) {
        String url = info.downloadLink;
        if (!downloadEntries.containsKey(url)) {
            DownloadEntry entry = new DownloadEntry();
            downloadEntries.put(url, entry);
        }
        downloadEntries.get(url).adsInfo = info;
        // Overwrites appName on the passed AdsInfo with the resolved file name, which
        // updateNotification later shows as the title.
        downloadEntries.get(url).adsInfo.appName = fileName;
    }

    /**
     * Example: appName "dir/Game" becomes "Game" and then "Game.apk", while appName "Game.apk" is
     * kept as is; an empty appName falls back to getFileNameFromLink.
     */
    private String resolveFileName(BannerAdsNewResult.AdsInfo info) {
        String appName = TextUtils.isEmpty(info.appName) ? info.appName : new File(info.appName).getName();
        String fileName = TextUtils.isEmpty(appName) ? getFileNameFromLink(info.downloadLink) :
                (appName.contains(".apk") ? appName : (appName + ".apk"));
        // getName strips any directory part, so the result joins the download folder without
        // leaving it.
        return new File(fileName).getName();
    }


    /**
     * Posts a fresh waiting notification under a new id with the task's current progress. The
     * builder is stored only if the link has an entry; otherwise later updates and cancels cannot
     * reach this notification.
     */
    private void showNotification(DownloadTask task) {
        notificationCounter++;
        LogUtils2.debug(true, "DownloadService", "showNotification >>>> " + notificationCounter);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("等待")
                .setContentText("等待中")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_download))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS)
                .setProgress(MAX_PROGRESS, task.progress, false);
        notificationManager.notify(notificationCounter, builder.build());

        if (downloadEntries.containsKey(task.url)) {
            DownloadEntry entry = downloadEntries.get(task.url);
            entry.notificationId = notificationCounter;
            entry.builder = builder;
        }
    }

    /**
     * Every ready task gets its own notification. The start report goes out only when no bytes
     * exist yet, so a resumed download with currentSize above zero is not reported as started
     * again.
     */
    @Override
    public void onTaskReady(DownloadTask task) {
        LogUtils2.debug(true, "DownloadService", "onDownloadStart Status>>>> " + task.currentSize);
        showNotification(task);
        if (task.currentSize == 0) {
            reportToServer(0, task.url);
        }
    }

    /**
     * Progress above MAX_PROGRESS is the installing state set by installApp, with the done icon,
     * installing text and an indeterminate bar; otherwise the text shows the percentage. Example:
     * progress 42 shows 42 percent and progress 101 shows installing. Nothing is posted for a link
     * without an entry.
     */
    private void updateNotification(DownloadTask task) {
        if (downloadEntries.containsKey(task.url)) {
            DownloadEntry entry = downloadEntries.get(task.url);
            if (task.progress > MAX_PROGRESS) {
                entry.builder.setContentTitle(entry.adsInfo.appName)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_download_done))
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("安装中")
                        .setAutoCancel(true)
                        .setProgress(MAX_PROGRESS, MAX_PROGRESS, true);
            } else {
                entry.builder.setContentTitle(entry.adsInfo.appName)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_download))
                        .setAutoCancel(true)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentText("当前" + task.progress + "%")
                        .setProgress(MAX_PROGRESS, task.progress, false);

            }
            // Reposts under the id stored by showNotification, which replaces that notification in
            // place instead of adding another.
            notificationManager.notify(entry.notificationId, entry.builder.build());
        }

    }

    @Override
    public void onLoading(DownloadTask task) {
        updateNotification(task);
    }

    @Override
    public void onPause() {
    }

    /**
     * Removes the notification on failure; no report is sent and the entry stays in the map.
     */
    @Override
    public void onFailure(DownloadTask task) {
        LogUtils2.debug(true, "DownloadService", "onError>>>>" + task.fileName);
        if (downloadEntries.containsKey(task.url)) {
            DownloadEntry entry = downloadEntries.get(task.url);
            notificationManager.cancel(entry.notificationId);
        }
    }

    @Override
    public void onComplete(DownloadTask task) {
        LogUtils2.debug(true, "DownloadService", "onDownloadFinish>>>>" + task.fileName);
        reportToServer(1, task.url);

        task.progress = MAX_PROGRESS;
        updateNotification(task);

        installApp(task);
    }

    private boolean isFileExists(DownloadTask task) {
        File file = new File(task.filePath);
        return file.exists();
    }


    @Override
    public void onDelete() {
        LogUtils2.debug(true, "DownloadService", "onDownloadStop>>>>");
    }

    @Override
    public void onAlreadyDownloaded(DownloadTask task) {
        LogUtils2.debug(true, "DownloadService", "onFileAlreadyExist >>>>>");
        installApp(task);
    }

    /**
     * Example: a link containing ?fsname=game.apk&v=2 yields game.apk, the text between fsname=
     * and the first .apk&. A link without both markers gets a fixed fallback name, and an empty or
     * null link gives an empty string.
     */
    public String getFileNameFromLink(String url) {
        String downLoadEnd = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("fsname=") && url.contains(".apk&")) {
                // Adding 7 skips the length of fsname= itself.
                int start = url.indexOf("fsname=") + 7;
                int end = url.indexOf(".apk&");
                downLoadEnd = url.substring(start, end) + ".apk";
            } else {
                downLoadEnd = "下载.apk";
            }
        }
        return downLoadEnd;
    }

    /**
     * Reports the install and removes the notification when the added package contains the package
     * name read from the current task's APK; other installs are ignored.
     */
    private void onPackageAdded(String packageName) {
        if (currentInstallTask != null) {
            String localPackageName = getPackageNameFromApk(currentInstallTask.filePath);
            if (packageName != null && localPackageName != null && packageName.contains(localPackageName)) {
                reportToServer(2, currentInstallTask.url);
                cancelNotification(currentInstallTask.url);
            }
        }
    }

    /**
     * Acts only on loss of connectivity, cancelling running downloads and removing notifications;
     * nothing here restarts them when the network returns.
     */
    private void onNetworkChanged() {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            pauseAllDownloads();
        }
    }

    /**
     * Type 0 is start, 1 is complete and 2 is install; both the ad's third-party lists and its
     * download callback URL receive the same type.
     */
    private void reportToServer(int type, String keyUrl) {
        LogUtils2.debug(true, "DownloadService", "sendToServer >>>>>>>" + type);

        reportToThirdParty(keyUrl, type);

        uploadStatus(keyUrl, type);


    }

    /**
     * Fills the __DOWNLOADSTATUS__ placeholder of the ad's downloadCallback with start, complete
     * or install and sends a GET. Unknown types, a null callback or a link without an entry send
     * nothing.
     */
    private void uploadStatus(String keyUrl, int type) {
        if (downloadEntries.containsKey(keyUrl)) {
            DownloadEntry entry = downloadEntries.get(keyUrl);
            String uploadUrl = "";
            if (entry.adsInfo != null) {
                uploadUrl = entry.adsInfo.downloadCallback;
            }
            String uploadParam = "";
            switch (type) {
                case 0:
                    uploadParam = "start";
                    break;
                case 1:
                    uploadParam = "complete";
                    break;
                case 2:
                    uploadParam = "install";
                    break;
            }
            if (!TextUtils.isEmpty(uploadParam)) {
                if (uploadUrl != null) {
                    // A callback URL without the placeholder is still requested unchanged.
                    if (uploadUrl.contains("__DOWNLOADSTATUS__")) {
                        uploadUrl = uploadUrl.replace("__DOWNLOADSTATUS__", uploadParam);
                    }
                    Log.d("DownloadService", "uploadNormal >>>" + uploadUrl);
                    RequestCfgBean cfgBean = new RequestCfgBean();
                    cfgBean.showFailMsg = false;
                    cfgBean.targetUrl = uploadUrl;
                    cfgBean.buseragent = true;
                    cfgBean.needAES = false;
                    // No response listener is passed and showFailMsg is off, so the outcome of the
                    // request is not surfaced.
                    RequestManager.getInstance().get(this, cfgBean, null);
                }
            }
        }
    }

    /**
     * Sends a GET to each URL in the ad's start list; for jumpType 4 the click id is first
     * substituted through replaceClickId.
     */
    private void reportStartToThirdParty(BannerAdsNewResult.DownloadExtend downloadExtend, int jumpType, String strClickid) {
        if (downloadExtend != null) {

            RequestCfgBean cfgBean = new RequestCfgBean();
            cfgBean.buseragent = true;
            cfgBean.showFailMsg = false;
            cfgBean.needAES = false;

            List<String> starts = downloadExtend.start;
            if (starts != null && starts.size() > 0) {
                Log.d("DownloadService", "uploadEndToThirdParty >>>" + starts.size());

                for (String start : starts) {
                    if (isTargetChannel(jumpType)) {
                        LogUtil.i("DownloadService", "uploadStartToThirdParty-----reportUrl:" + start);
                        start = replaceClickId(start, strClickid);
                    }

                    cfgBean.targetUrl = start;
                    RequestManager.getInstance().get(this, cfgBean, null);
                }
            }
        }
    }

    /**
     * Same flow as the start report, but over the ad's complete list.
     */
    private void reportCompleteToThirdParty(BannerAdsNewResult.DownloadExtend downloadExtend, int jumpType, String strClickid) {
        if (downloadExtend != null) {

            RequestCfgBean cfgBean = new RequestCfgBean();
            cfgBean.buseragent = true;
            cfgBean.showFailMsg = false;
            cfgBean.needAES = false;

            List<String> completes = downloadExtend.complete;
            if (completes != null && completes.size() > 0) {
                Log.d("DownloadService", "uploadEndToThirdParty >>>" + completes.size());

                for (String complete : completes) {

                    if (isTargetChannel(jumpType)) {
                        complete = replaceClickId(complete, strClickid);
                    }

                    cfgBean.targetUrl = complete;
                    RequestManager.getInstance().get(this, cfgBean, null);
                }
            }
        }
    }

    /**
     * Same flow again, over the ad's install list.
     */
    private void reportInstallToThirdParty(BannerAdsNewResult.DownloadExtend downloadExtend, int jumpType, String strClickid) {
        if (downloadExtend != null) {

            RequestCfgBean cfgBean = new RequestCfgBean();
            cfgBean.buseragent = true;
            cfgBean.showFailMsg = false;
            cfgBean.needAES = false;

            //安装
            List<String> installs = downloadExtend.install;
            if (installs != null && installs.size() > 0) {
                Log.d("DownloadService", "uploadInstalledToThirdParty >>>" + installs.size());

                for (String install : installs) {
                    if (isTargetChannel(jumpType)) {
                        install = replaceClickId(install, strClickid);
                    }

                    cfgBean.targetUrl = install;
                    RequestManager.getInstance().get(this, cfgBean, null);
                }
            }
        }
    }

    private void reportToThirdParty(String keyUrl, int type) {
        LogUtil.i("DownloadService", "uploadToThirdParty------reportUrl:" + keyUrl);
        // The entry supplies the ad's report lists, jumpType and click id; a link with no entry or
        // no ad info reports nothing.
        if (downloadEntries.containsKey(keyUrl)) {
            DownloadEntry entry = downloadEntries.get(keyUrl);
            if (entry != null && entry.adsInfo != null) {
                BannerAdsNewResult.DownloadExtend downloadExtend = entry.adsInfo.downloadExtend;
                int jumpType = entry.adsInfo.jumpType;
                String strClickid = entry.adsInfo.strClickid;

                LogUtil.i("DownloadService", "uploadToThirdParty----jumpType:" + jumpType);

                switch (type) {
                    case 0: //开始

                        reportStartToThirdParty(downloadExtend, jumpType, strClickid);

                        break;
                    case 1: //完成

                        reportCompleteToThirdParty(downloadExtend, jumpType, strClickid);

                        break;
                    case 2: //安装

                        reportInstallToThirdParty(downloadExtend, jumpType, strClickid);

                        break;
                }
            }
        }

    }

    /**
     * Reads the package name from the APK file without installing it. It returns null when the
     * archive cannot be parsed, and onPackageAdded then never matches.
     */
    private String getPackageNameFromApk(String apkPath) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 1);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            String packageName = appInfo.packageName;
            return packageName;
        }
        return null;
    }

    /**
     * Sets progress to MAX_PROGRESS + 1 so the notification shows installing, remembers the task
     * for the package-added check, launches the installer only if the file is on disk, and starts
     * the foreground check either way.
     */
    private void installApp(DownloadTask task) {
        task.progress = MAX_PROGRESS + 1;
        updateNotification(task);

        currentInstallTask = task;
        boolean isExists = isFileExists(task);

        LogUtils2.debug(true, "DownloadService", "install>>>>>" + isExists);

        if (isExists) {
            LoginCheck.getInstance().installApk(this, task.filePath);
        }
        startCheckTimer(task);
    }

    /**
     * Does nothing for a link without an entry, so a notification whose link has no entry is left
     * in place.
     */
    private void cancelNotification(String key) {
        if (downloadEntries.containsKey(key)) {
            DownloadEntry entry = downloadEntries.get(key);
            notificationManager.cancel(entry.notificationId);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils2.debug(true, "DownloadService", "onTrimMemory level >>>>>" + level);
    }

    /**
     * 应用回到前台后取消该任务的通知并停止计时
     *
     * @param task
     */
    private void startCheckTimer(final DownloadTask task) {
        // The field keeps the newest timer, which cancelCheckTimer stops. The first check runs 1.5
        // s after the install and repeats every second until the app is in the foreground.
        checkTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the notification itself is cancelled on the main
                // thread through the handler.
                if (isAppInForeground()) {
                    Message message = Message.obtain();
                    message.obj = task;
                    message.what = MSG_CHECK_FOREGROUND;
                    // Copying the field to a local keeps the null check and the send on the same
                    // object if onDestroy clears the field in between.
                    Handler h = handler;
                    if (h != null) {
                        h.sendMessage(message);
                    }
                }
            }
        };
        //延时1.5s后，每隔1s执行一次
        checkTimer.schedule(timerTask, 1500, 1000);
    }

    private void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * True only when a process named exactly like this package reports IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the URL with __CLICK_ID__ replaced, or null when either the URL or the click id is
     * empty.
     */
    public String replaceClickId(String reportUrl, String strClickid) {
        String finalReportUrl = null;
        if (!TextUtils.isEmpty(reportUrl) && !TextUtils.isEmpty(strClickid)) {
            finalReportUrl = reportUrl.replace("__CLICK_ID__", strClickid);
        }
        LogUtil.i("DownloadService", "replaceReportGDTurl---reportUrl：" + finalReportUrl);
        return finalReportUrl;
    }

    /**
     * Only jumpType 4 gets click-id substitution in the third-party reports.
     */
    public boolean isTargetChannel(int jumpType) {
        return jumpType == 4;
    }
}

/*
 * Checks the server for a newer app build and drives its download and install. requestVersion
 * posts a LoadingRequest and stores the returned versions in the static pending fields.
 * checkUpdate reads those fields and looks for an already downloaded APK, checked by MD5 or
 * package name. It then shows an UPVersionDialog, starts a quiet download on wifi, or does
 * nothing. Confirming the dialog creates an instance whose download reports progress to a
 * notification and the dialog, then installs the APK or, in patch mode, merges the patch in a
 * PatchTask. Files are saved in the app's external Downloads directory under the MD5 of their URL,
 * which is how findApk finds them again.
 */
package net.torritra.wisdomtree.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import net.torritra.apkpatch.utils.AppInstalledChecker;
import net.torritra.apkpatch.utils.PatchUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.image.Md5Utils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.UPVersionDialog;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.LoadingRequest;
import net.torritra.wisdomtree.net.bean.LoadingResult;
import net.torritra.wisdomtree.net.bean.MandatoryBean;
import net.torritra.wisdomtree.net.request.HostIpMapper;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Each instance is one download session. The static members hold the pending check result that
 * requestVersion, checkUpdate and the dialog callbacks share.
 */
public class AppUpdateManager {

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    /**
     * Overwritten by download with the URL it fetches; the constructor's url goes to downloadUrl
     * instead.
     */
    String url;
    /**
     * Expected checksum passed to findApk after a whole-package download; a blank or
     * non-32-character value makes findApk fall back to the package-name check.
     */
    private final String md5;

    /**
     * Set by bindDialog and reset to null once the dialog is found not visible or the notification
     * is cancelled, so later callbacks stop updating it.
     */
    private UPVersionDialog dialog;
    /*different installMode*/
    public static int installPolicy = 0;

    // 为 0 时允许在 wifi 下静默下载

    // 0： 不使用md5校验 1： 使用md5校验
    public static int verifyMode = 1;

    /**
     * Button labels chosen by whether a valid cached APK exists: the install text when findApk
     * returns a file, the download text otherwise.
     */
    private static String INSTALL_TEXT = "立即安装";
    private static String DOWNLOAD_TEXT = "立即下载";

    public static LoadingResult.AppUpdate pendingVersion = null;//老版本的数据
    public static LoadingResult.AppUpdate pendingVersion2 = null;//新版本数据
    /**
     * Fallback source for checkUpdate when pendingVersion is null; its obj_str, when non-empty,
     * replaces the computed button text. All three pending fields are cleared together once the
     * user acts or a quiet download is decided.
     */
    public static MandatoryBean pendingMandatory = null;
    /**
     * Spinner shown only while a PatchTask merges a patch; it cannot be cancelled, so the user
     * waits for the result.
     */
    private ProgressDialog progressDialog;

    public static boolean isPatchMode = false;//默认为使用整包更新

    /**
     * Prepares an indeterminate notification titled with the download string, plus the patch
     * spinner. Nothing is shown or downloaded until start or startDownload runs.
     */
    @SuppressLint("WrongConstant")
    public AppUpdateManager(Context context, String url, String md5) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentTitle(context.getString(R.string.version_download));
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK));
        notificationBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS);
        notificationBuilder.setProgress(0, 0, true);
        notification = notificationBuilder.build();

        // The field this assigns is declared further down, next to showProgress.
        downloadUrl = url;
        this.md5 = md5;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("doing..");
        progressDialog.setCancelable(false);
    }


    public static AppUpdateManager create(Context context, String url, String md5) {
        return new AppUpdateManager(context, url, md5);
    }

    public void start() {
        startDownload(true);
    }

    /**
     * Binding starts the download at once. The dialog must already be visible to receive progress,
     * otherwise updateProgress drops it.
     */
    public void bindDialog(UPVersionDialog dialog) {
        this.dialog = dialog;
        start();
    }

    /**
     * @param silentMode true 显示下载状态
     *                   false 不显示下载状态
     */
    public void startDownload(boolean silentMode) {

        // True posts a 0% notification and keeps progress, install prompts and toasts visible.
        // False removes any existing notification and downloads quietly, recording the attempt for
        // the daily limit.
        showProgress = silentMode;
        if (silentMode) updateProgress(0);
        else cancelNotification();

        download(downloadUrl);
    }


    /**
     * Example: 40 posts a notification titled with the download string plus " 40%" and a bar at 40
     * of 100. The id R.string.app_name is reused each time, so every call replaces the previous
     * notification.
     */
    private void updateProgress(int current) {
        if (showProgress) {
            notificationBuilder.setContentTitle(context.getString(R.string.version_download) + " " + current + "%");
            notificationBuilder.setProgress(100, current, false);
            notificationManager.notify(R.string.app_name, notificationBuilder.build());
            // An invisible dialog is forgotten for good, so a dismissed dialog never receives
            // progress again.
            if (dialog != null && dialog.isVisible()) dialog.setProgress(current);
            else dialog = null;
        }
    }

    public void cancelNotification() {
        //清除之前的通知
        notificationManager.cancel(R.string.app_name);
        // Clearing the reference here stops any later callback of this session from updating the
        // dialog.
        dialog = null;
    }

    private String downloadUrl;
    /**
     * Whether notifications, toasts and installs are shown; set by startDownload.
     */
    private boolean showProgress = false;

    @SuppressLint("WrongConstant")
    private void download(final String downloadUrl) {
        url = downloadUrl;
        // The target is <external Downloads>/<md5 of URL>.apk, or .patch in patch mode; findApk
        // rebuilds the same .apk name to locate the result later.
        File destDir = FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
        String destDirPath = destDir.getAbsolutePath();
        if (destDirPath == null) {
            return;
        }
        destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String destFilePath = destDirPath;
        if (isPatchMode) {
            destFilePath += "/" + Md5Utils.md5(downloadUrl) + ".patch";
        } else {
            destFilePath += "/" + Md5Utils.md5(downloadUrl) + ".apk";
        }
        try {
            ImageDownloader.getInstance().download(downloadUrl, destFilePath, new ImageDownloader.DownloadCallback() {
                @Override
                public void onProgress(long current, long total) {
                    // Integer percentage computed in long arithmetic before the cast; e.g. 512 of
                    // 2048 bytes gives 100*512/2048 = 25.
                    updateProgress((int) (100 * current / total));
                }

                @Override
                public void onSuccess(File file) {
                    // Only visible mode installs anything; a quiet download just leaves the file
                    // for a later checkUpdate to find.
                    if (file != null) {
                        if (showProgress) {
                            if (isPatchMode) {
                                Toast.makeText(context, "下载差分包成功", Toast.LENGTH_SHORT).show();
                                applyPatch(file.getAbsolutePath());
                            } else {
                                // The new file is checked again through findApk by MD5 or package
                                // name. If the check fails, findApk may mark the file for deletion
                                // on exit, and the button goes back to the download text.
                                File apk = findApk(context, downloadUrl, md5);
                                if (apk != null && apk.exists()) {
                                    if (dialog != null && dialog.isVisible()) {
                                        dialog.showButton();
                                        dialog.setButtonText(INSTALL_TEXT);
                                    }
                                    Toast.makeText(context, context.getString(R.string.download_success), Toast.LENGTH_LONG).show();
                                    LoginCheck.getInstance().installApk(context, file.getAbsolutePath());
                                } else {
                                    if (dialog != null && dialog.isVisible()) {
                                        dialog.showButton();
                                        dialog.setButtonText(DOWNLOAD_TEXT);
                                    }
                                    Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (showProgress) {
                            if (dialog != null && dialog.isVisible()) {
                                dialog.showButton();
                                dialog.setButtonText(DOWNLOAD_TEXT);
                            }
                            Toast.makeText(context, String.format(context.getString(R.string.download_fail), "unknown"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every outcome, so the notification and the dialog reference are
                    // always released. Quiet downloads then add one to the per-day counter that
                    // shouldDownload reads.
                    cancelNotification();
                    if (!showProgress)
                        recordDownload(context, downloadUrl);
                }

                @Override
                public void onFailure(Throwable err) {
                    if (showProgress) {
                        if (dialog != null && dialog.isVisible()) {
                            dialog.showButton();
                            dialog.setButtonText(DOWNLOAD_TEXT);
                        }
                        Toast.makeText(context, String.format(context.getString(R.string.download_fail),
                                err == null ? "" : err.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    // HTTP 416 means the requested byte range cannot be served. In that case the
                    // .p file named from the same URL hash is marked for deletion when the VM
                    // exits.
                    if (err != null && err instanceof IOException) {
                        String msg = err.getMessage();
                        if (msg != null) {
                            if (msg.contains("code=416")) {
                                File tmp = new File(FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                                        Md5Utils.md5(downloadUrl) + ".p");
                                if (tmp.exists()) tmp.deleteOnExit();
                            }
                        }
                    }
                    cancelNotification();
                }
            });
        } catch (Exception e) {
            // An exception while starting the download is only logged; no callback runs, so the
            // notification and dialog keep their current state.
            e.printStackTrace();
        }

    }

    /**
     * Uses pendingVersion when it is set, else pendingMandatory; with neither, url stays empty and
     * nothing happens. A gray (second) version only comes with pendingVersion, and its button text
     * depends on whether its own APK is cached.
     */
    public static void checkUpdate(final Activity activity, final FragmentManager fm, boolean silentUpdate) {
        String url = "";
        String md5 = "";
        String content = "";
        int mandatory = 0;
        String flower_tips = "";
        String btnTxt = "";
        LoadingResult.AppUpdate grayVersion = null;
        if (pendingVersion != null) {
            url = pendingVersion.download_url;
            md5 = pendingVersion.md5;
            content = pendingVersion.description;
            mandatory = pendingVersion.mandatory_upgrade;
            flower_tips = pendingVersion.flower_tips;
            grayVersion = pendingVersion2;
            if (grayVersion != null) {
                File apk = findApk(activity, grayVersion.download_url, grayVersion.md5);
                if (apk != null && apk.exists()) {
                    grayVersion.btn_text = INSTALL_TEXT;
                } else {
                    grayVersion.btn_text = DOWNLOAD_TEXT;
                }
            }
        } else if (pendingMandatory != null) {
            url = pendingMandatory.url;
            md5 = pendingMandatory.md5;
            content = pendingMandatory.content;
            mandatory = pendingMandatory.mandatory_upgrade;
            flower_tips = pendingMandatory.flower_tips;
            btnTxt = pendingMandatory.obj_str;
        }
        if (!TextUtils.isEmpty(url)) {
            // Mandatory updates always show the dialog. A non-empty obj_str sets the button text;
            // otherwise findApk decides between install and download.
            if (mandatory == 1) {
                //强制更新模式
                if (TextUtils.isEmpty(btnTxt)) {
                    File apk = findApk(activity, url, md5);
                    if (apk != null && apk.exists()) {
                        btnTxt = INSTALL_TEXT;
                    } else btnTxt = DOWNLOAD_TEXT;
                }
                showUpdateDialog(activity, fm, url, btnTxt, content, mandatory, flower_tips, md5, grayVersion);
            } else {
                File apk = findApk(activity, url, md5);
                if (apk != null && apk.exists()) {
                    showUpdateDialog(activity, fm, url, INSTALL_TEXT, content, mandatory, flower_tips, md5, grayVersion);
                } else {
                    // Quiet path: taken only with installPolicy 0, and the download starts only on
                    // wifi when shouldDownload allows it. The pending fields are cleared either
                    // way, so no dialog appears for this result later.
                    if (silentUpdate && installPolicy == 0) {
                        //silently download in case of wifi network
                        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(activity);
                        if (type == NetworkUtils.NetworkType.wifi && shouldDownload(activity, url)) {
                            create(activity, url, md5).startDownload(false);
                        }
                        pendingMandatory = null;
                        pendingVersion = null;
                        pendingVersion2 = null;
                    } else {
                        showUpdateDialog(activity, fm, url, DOWNLOAD_TEXT, content, mandatory, flower_tips, md5, grayVersion);
                    }
                }
            }
        }


    }

    /**
     * Form used after requestVersion; it never takes the quiet-download branch.
     */
    public static void checkUpdate(final Activity activity, final FragmentManager fm) {
        checkUpdate(activity, fm, false);
    }

    /**
     * Returns the cached APK for url only if it passes validation. With verifyMode 1 and a
     * 32-character md5, a matching hash returns the file at once; a mismatch marks it for deletion
     * on exit and returns null. If hashing throws, MD5 checking is off, or md5 is unusable, the
     * archive's package name must equal this app's, else the file is marked for deletion and null
     * is returned. A missing file gives null.
     */
    private static File findApk(Context context, String url, String md5) {
        File destDir = FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
        String destDirPath = destDir.getAbsolutePath();
        File destFile = new File(destDirPath, Md5Utils.md5(url) + ".apk");
        if (destFile != null && destFile.exists()) {
            boolean patch;
            if (verifyMode == 1 && !TextUtils.isEmpty(md5) && md5.length() == 32) {
                try {
                    // md5 校验通过时直接返回，不再校验包名
                    if (md5.toLowerCase().equals(fileMd5(destFile))) {
                        return destFile;
                    }
                    destFile.deleteOnExit();
                    patch = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    patch = true;
                }
            } else patch = true;

            if (patch && destFile.exists()) {
                if (!isSameApp(context, destFile)) {
                    destFile.deleteOnExit();
                    destFile = null;
                }
            } else
                destFile = null;
        } else
            destFile = null;

        return destFile;
    }

    /**
     * False when the file is missing or the package manager cannot read the archive.
     */
    private static boolean isSameApp(Context context, File apkFile) {
        boolean same = false;
        if (apkFile != null && apkFile.exists()) {
            String filePath = apkFile.getAbsolutePath();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null)
                same = info.packageName.equals(DeviceUtils.getAppPackageName(context));
        }
        return same;
    }

    /**
     * Blocks only when the last recorded quiet download was on the same DAY_OF_YEAR, for the same
     * URL, and the count has reached 3. Example: three quiet downloads of one URL today leave
     * count 3, so a fourth is refused until the day value or the offered URL changes.
     */
    private static boolean shouldDownload(Context context, String url) {
        boolean should = false;
        if (!TextUtils.isEmpty(url)) {
            should = true;
            long lastTime = CacheUtils.getLong(context, "version_up_down_limt_last_time", 0L);
            String lastUrl = CacheUtils.getString(context, "version_up_down_limt_url");
            int lastCount = CacheUtils.getInt(context, "version_up_down_limt_count", 0);

            if (lastTime > 0) {
                Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_YEAR);
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(lastTime);
                int lastDay = last.get(Calendar.DAY_OF_YEAR);
                if (day == lastDay && url.equals(lastUrl) && lastCount >= 3) {
                    should = false;
                }
            }
        }
        return should;
    }

    /**
     * Counts quiet downloads per day for any URL. A stored time with the same DAY_OF_YEAR adds one
     * to the count, otherwise it restarts at 1; the time and URL are always overwritten.
     */
    private static void recordDownload(Context context, String url) {
        long lastTime = CacheUtils.getLong(context, "version_up_down_limt_last_time", 0L);
        int lastCount = CacheUtils.getInt(context, "version_up_down_limt_count", 0);
        int newCount = 1;
        long newTime = Calendar.getInstance().getTimeInMillis();

        if (lastTime > 0) {
            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DAY_OF_YEAR);
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastTime);
            int lastDay = last.get(Calendar.DAY_OF_YEAR);
            if (day == lastDay) {
                newCount = lastCount + 1;
            }
        }
        CacheUtils.putLong(context, "version_up_down_limt_last_time", newTime);
        CacheUtils.putString(context, "version_up_down_limt_url", url);
        CacheUtils.putInt(context, "version_up_down_limt_count", newCount);
    }

    /**
     * Does nothing once the pending fields are cleared, so it must run before any callback resets
     * them.
     */
    public static void showUpdateDialog(final Activity activity, final FragmentManager fm, final String url, final String btnTxt, final String descri, final int mandatory, String flower_tips, final String md5, final LoadingResult.AppUpdate grayVersion) {
        if (pendingVersion == null && pendingMandatory == null) {
            return;
        }
        final UPVersionDialog dialog = UPVersionDialog.newInstance(
                descri,
                btnTxt,
                mandatory, flower_tips,
                grayVersion,
                new UPVersionDialog.UpVersionListener() {
                    @Override
                    public void onConfirm(final UPVersionDialog dialog) {
                        // A gray update switches URL and MD5 to the second version, so grayVersion
                        // must be non-null whenever the dialog reports a gray update.
                        String currentUrl = dialog.isGrayUpdate() ? grayVersion.download_url : url;//默认url
                        String currentMd5 = dialog.isGrayUpdate() ? grayVersion.md5 : md5;//默认md5
                        if (dialog.isGrayUpdate()) dialog.hideCloseButton();
                        //是否是补丁模式
                        if (isPatchMode) {//补丁模式中
                            // In patch mode the dialog closes and the download below fetches a
                            // .patch file; no cached APK is checked.
                            dialog.dismissDialog();
                        } else { // 整包更新
                            File apk = findApk(activity, currentUrl, currentMd5);
                            if (apk != null && apk.exists()) {
                                // A mandatory dialog stays open even while the installer starts.
                                if (mandatory == 0) dialog.dismissDialog();
                                pendingVersion = null;
                                pendingVersion2 = null;
                                pendingMandatory = null;
                                LoginCheck.getInstance().installApk(activity, apk.getAbsolutePath());
                                return;
                            }
                        }

                        // Mandatory: the dialog stays up to show progress from 0. A gray download
                        // of a different URL is cancelled, so only the chosen URL downloads.
                        if (mandatory == 1) {
                            dialog.setProgress(0);

                            if (grayVersion != null && !TextUtils.isEmpty(grayVersion.download_url)) {//是否有灰度更新
                                if (!grayVersion.download_url.equals(currentUrl)) {
                                    try {
                                        ImageDownloader.getInstance().cancel(grayVersion.download_url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else dialog.dismissDialog();

                        // The new manager downloads with progress on. For a dismissed dialog,
                        // updateProgress soon drops the reference and only the notification shows
                        // progress.
                        AppUpdateManager manager = create(activity, currentUrl, currentMd5);
                        manager.bindDialog(dialog);
                        pendingVersion = null;
                        pendingVersion2 = null;
                        pendingMandatory = null;
                    }

                    @Override
                    public void onClose(UPVersionDialog dialog) {
                        dialog.dismissDialog();

                        pendingVersion = null;
                        pendingVersion2 = null;
                        pendingMandatory = null;
                        if (mandatory == 1) {
                            //退出应用
                            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(activity);
                            if (type == NetworkUtils.NetworkType.wifi) {
                                File apk = new File(FileUtils2.getAppExternalDir(activity, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                                        Md5Utils.md5(url) + ".apk");
                                if (apk == null || !apk.exists()) {
                                    create(activity, url, md5).startDownload(false);
                                }
                            }
                            activity.finish();
                        }
                    }
                });
        if (dialog != null) {
            dialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pendingVersion = null;
                    pendingVersion2 = null;
                    pendingMandatory = null;
                    if (mandatory == 1) {
                        //退出应用
                        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(activity);
                        if (type == NetworkUtils.NetworkType.wifi) {
                            File apk = new File(FileUtils2.getAppExternalDir(activity, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                                    Md5Utils.md5(url) + ".apk");
                            if (apk == null || !apk.exists()) {
                                create(activity, url, md5).startDownload(false);
                            }
                        }
                        activity.finish();
                    }
                }
            });
            dialog.showDialog(fm, "normal_version");
        }
    }

    /**
     * When fm is non-null the context must be an Activity, because the result is passed to
     * checkUpdate through a cast; a BaseFragAct also shows loading state 2 until the reply.
     * Without fm, the result is signalled to the callback registered as main with code 9.
     */
    public static void requestVersion(final Context context, final FragmentManager fm, final boolean silentMode) {
        int user_id = 0;
        int school_id = 0;
        // Logged-out users are sent with user and school ids of 0.
        if (UserSessionManager.getInstance().checkLoggedIn(context, false)) {
            user_id = App.getUserInfo().user_id;
            school_id = App.getUserInfo().school_id;
        }
        if (fm != null && context instanceof BaseFragAct) {
            ((BaseFragAct) context).setLoadingState(2);
        }
        LoadingRequest loadRequest = new LoadingRequest();
        loadRequest.version_name = DeviceUtils.getVersionName(context);
        loadRequest.OS_version = DeviceUtils.getSdkInt();
        loadRequest.type = App.getAppType();
        loadRequest.user_id = user_id;
        loadRequest.school_id = school_id;
        loadRequest.channel_id = DeviceUtils.getMetaData(context, "channel_id");

        RequestManager.getInstance().request(context, ApiUrls.CHECK_VERSION, loadRequest, LoadingResult.class, new ResponseCallback<LoadingResult>() {
            @Override
            public void onSuccess(LoadingResult loadingResult) {
                if (fm != null && context instanceof BaseFragAct) {
                    ((BaseFragAct) context).dismissLoading();
                }

                // Entries without a download URL are treated as absent. If only the second version
                // remains, it becomes the normal one and no gray option is left.
                if (loadingResult.ver != null && TextUtils.isEmpty(loadingResult.ver.download_url)) {
                    loadingResult.ver = null;
                }
                if (loadingResult.ver2 != null && TextUtils.isEmpty(loadingResult.ver2.download_url)) {
                    loadingResult.ver2 = null;
                }
                LoadingResult.AppUpdate normalVersion = loadingResult.ver;
                if (normalVersion == null && loadingResult.ver2 != null) {
                    //只有灰度
                    normalVersion = loadingResult.ver2;
                    loadingResult.ver2 = null;
                }
                if (normalVersion != null && !TextUtils.isEmpty(normalVersion.download_url)) {
                    pendingVersion = normalVersion;
                    pendingVersion2 = loadingResult.ver2;
                    //修复域名
                    if(ListUtils.size(AppUpdateManager.pendingVersion.ippart) > 0){
                        HostIpMapper.update(AppUpdateManager.pendingVersion.host, AppUpdateManager.pendingVersion.ippart, AppUpdateManager.pendingVersion.srcip);
                    }
                    if (fm != null) checkUpdate((Activity) context, fm);
                    else if (CallbackRegistry.getInstance().getCallback("main") != null) {
                        CallbackRegistry.getInstance().getCallback("main").onResult(9, null);
                    }
                } else if (fm == null && pendingMandatory != null) {
                    if (CallbackRegistry.getInstance().getCallback("main") != null) {
                        CallbackRegistry.getInstance().getCallback("main").onResult(9, null);
                    }
                } else if (silentMode) {
                    Toast.makeText(context, R.string.the_version_is_newest, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int type, Object error) {
                // Errors follow the same main signalling without fm; otherwise they toast and end
                // the loading state.
                if (fm == null && pendingMandatory != null) {
                    if (CallbackRegistry.getInstance().getCallback("main") != null) {
                        CallbackRegistry.getInstance().getCallback("main").onResult(9, null);
                    }
                } else {
                    Toast.makeText(context, R.string.the_version_update_fail, Toast.LENGTH_LONG).show();
                    if (fm != null && context instanceof BaseFragAct) {
                        ((BaseFragAct) context).dismissLoading();
                    }
                }
            }
        }, silentMode);
    }

    /**
     * @param patchFilePath 应用差分包
     */
    public void applyPatch(String patchFilePath) {
        File patchFile = new File(patchFilePath);
        // Checks that this package is installed and that the patch file exists, then merges off
        // the main thread in PatchTask; failures only show a toast.
        if (!AppInstalledChecker.isInstalled(context, context.getPackageName())) {//未安装智慧树
            showToast("手机未安装智慧树");
        } else if (!patchFile.exists()) {//差分包文件不存在
            showToast("找不到差分文件");
        } else {//执行合并
            new PatchTask(patchFilePath).execute();
        }
    }

    /**
     * 内部类来处理合并补丁
     */
    private class PatchTask extends AsyncTask<Void, Void, Integer> {

        public String patchPath = "";
        public PatchTask(String patchPath) {
            this.patchPath = patchPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return applyPatch();
        }

        /**
         * @param result 合并结果
         */
        @Override
        protected void onPostExecute(Integer result) {
            onPatchResult(result);
        }

        /**
         * Result codes: -5 when there is no package info, -4 when there is no source APK path, 1
         * when PatchUtils.patch returns 0, and -1 for any other return. Every branch overwrites
         * the initial -3.
         */
        protected Integer applyPatch() {
            int result = -3;

            PackageInfo info = AppInstalledChecker.getPackageInfo(context, context.getPackageName());
            if (info == null) {//手机未安装智慧树,无法获取客户端信息
                result = -5;
            } else {
                String oldapk = AppInstalledChecker.getSourceApkPath(context, context.getPackageName());
                Log.e("PatchTask","地址：：：：" + oldapk);
                if (!TextUtils.isEmpty(oldapk)) {//已安装
                    //开始合成 这是新APK的路径
                    String newapkpath = "";
                    String diff = patchPath;//存放差分包的地址

                    if (PatchUtils.patch(oldapk, newapkpath, diff) == 0)
                        result = 1;
                    else result = -1;
                } else {//-4无法获取客户端的源apk文件
                    result = -4;
                }
            }
            return result;
        }

        /**
         * Codes without a case, such as -5, only dismiss the spinner. -3 and -4 turn patch mode
         * off, so the next download fetches a whole .apk.
         */
        protected void onPatchResult(Integer result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) progressDialog.dismiss();

            switch (result) {
                case 1:
                    showToast("新apk已合成成功");
                    break;
                case -1:
                    showToast("当前安装的家长端V5.2.1的MD5不对！");
                    break;
                case -2:
                    showToast("合成完毕，但是合成得到的apk MD5不对！");
                    break;
                case -3:
                    showToast("新apk已合成失败！");
                    isPatchMode = false;
                    break;
                case -4:
                    showToast("无法获取客户端的源apk文件，只能整包更新了！");
                    isPatchMode = false;
                    break;
            }
        }
    }

    /**
     * Long toast on the instance context; used by patch results.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取文件的MD5值
     *
     * @param file 文件
     * @return MD5 码，文件不存在时为 null
     */
    public static String fileMd5(File file) throws NoSuchAlgorithmException, IOException {
        // Streams the file in 1 KB chunks into MD5 and returns 32 lowercase hex characters.
        if (file != null && file.exists()) {
            InputStream fis;
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            StringBuffer sbuffer = new StringBuffer();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, numRead);
            }

            byte[] hash = md5.digest();
            for (int i = 0; i < hash.length; i++) {
                // Adding 256 forces three hex digits, and substring(1) drops the leading 1 to
                // leave a zero-padded pair: byte 0x0a gives 266, then "10a", then "0a".
                sbuffer.append(Integer.toString((hash[i] & 0xff) + 256, 16).substring(1));
            }

            return sbuffer.toString().toLowerCase();
        } else return null;
    }
}

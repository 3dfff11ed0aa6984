package net.torritra.wisdomtree.core.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.NetworkUtils.NetworkType;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.UploadLogRequest;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Singleton that batches stored error logs and uploads them, either on a timer or once a count
 * threshold is reached, and also sends single ad-hoc log records.
 */
public class LogUploader {

    private static LogUploader instance = new LogUploader();

    /**
     * Running estimate of stored logs: reset from the store in checkUpload, incremented per added
     * log and reduced by each successful batch size.
     */
    private int localCount = 0;
    /**
     * Passed to queryLogs as the cutoff for the batch, so it is set just before every batched
     * upload starts.
     */
    private long lastUploadTime = 0;

    /**
     * True while a batch chain is in flight; blocks new count checks until the chain ends on
     * error, empty batch, no wifi or disabled upload.
     */
    private boolean uploading = false;

    /**
     * Timer for UP_BY_TIME mode; message 0 is the only tick and each tick schedules the next one
     * first.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils2.error("ggp", "startLog");// 日志
            super.handleMessage(msg);
            // When the login check fails, no further tick is scheduled, so the timer stops until
            // checkUpload runs again.
            if (LoginCheck.getInstance().check(App.getInstance())) {
                if (LogConfigManager.getInstance().getUploadMode() == LogConfigManager.UploadMode.UP_BY_TIME) {
                    long interval = LogConfigManager.getInstance().getUploadInterval();
                    // An interval of -1 disables timed upload and ends the tick chain.
                    if (interval != -1) {
                        uploadHandler.sendEmptyMessageDelayed(0, interval);
                        // Skips the network call when nothing is believed to be stored, but the
                        // next tick is still scheduled above.
                        if (0 != localCount) {
                            lastUploadTime = System.currentTimeMillis();
                            uploadPendingLogs(App.getInstance());
                        }
                    }
                }
            }
        }
    };

    public static LogUploader getInstance() {
        return instance;
    }

    private LogUploader() {
    }

    /**
     * Re-syncs localCount from the store and arms the timer or fires a count-based upload
     * depending on the configured mode.
     */
    public void checkUpload() {
        if (!uploading) {
            localCount = ErrorLogManager.getInstance().countLogs();
            LogUtils2.error("localCount——ggp:", "" + localCount);
            if (LogConfigManager.getInstance().getUploadMode() == LogConfigManager.UploadMode.UP_BY_TIME) {
                // Guard keeps repeated calls from stacking several parallel timer chains.
                if (!uploadHandler.hasMessages(0)) {
                    long interval = LogConfigManager.getInstance().getUploadInterval();
                    if (interval != -1) {
                        uploadHandler.sendEmptyMessageDelayed(0, interval);
                    }
                }
            } else if (LogConfigManager.getInstance().getUploadMode() == LogConfigManager.UploadMode.UP_BY_COUNT) {
                if (LogConfigManager.getInstance().reachedCountLimit(localCount)) {
                    lastUploadTime = System.currentTimeMillis();
                    uploadPendingLogs(App.getInstance());
                }
            }
        }
    }

    /**
     * Called per new log entry; this path checks only the count limit, whatever the upload mode.
     */
    public void onLogAdded() {
        localCount++;
        LogUtils2.error("localCount——ggp:", "" + localCount);
        if (!uploading) {
            LogUtils2.error("localCount_start_ggp:", "" + localCount);
            if (LogConfigManager.getInstance().reachedCountLimit(localCount)) {
                lastUploadTime = System.currentTimeMillis();
                uploadPendingLogs(App.getInstance());
            }
        }
    }

    /**
     * Uploads one batch over wifi and, on success, recurses to send the next batch until the store
     * yields nothing; every exit path except a pending request clears uploading.
     */
    private void uploadPendingLogs(final Context context) {
        // 判断当前网络是否为wifi，如果不是，直接返回
        if (NetworkUtils.isConnected(context) && (NetworkUtils.getNetworkType(context) == NetworkType.wifi)) {
            if (!LogConfigManager.getInstance().shouldUpload()) {
                uploading = false;
                return;
            }
            int userId = 0;
            if (null != App.getUserInfo()) {
                userId = App.getUserInfo().user_id;
            }

            final ArrayList<Object> data = new ArrayList<>();
            // Batch size comes from config; with lastUploadTime as cutoff, logs added during the
            // chain may wait for a later run.
            ArrayList<LogEntry> entries = ErrorLogManager.getInstance().queryLogs(0, LogConfigManager.getInstance().getUploadNum(), lastUploadTime);

            final int count = ListUtils.size(entries);
            if (0 == ListUtils.size(entries)) {
                uploading = false;
                return;
            }
            uploading = true;
            final StringBuffer ids = new StringBuffer();
            // Builds a comma-separated id list, e.g. ids 4, 7, 9 give "4,7,9", used to delete
            // exactly the rows of this batch.
            for (int i = 0; i < count; i++) {
                try {
                    LogEntry entry = entries.get(i);
                    if (i == count - 1) {
                        ids.append(entry.id);
                    } else {
                        ids.append(entry.id).append(",");
                    }

                    Object obj = JsonHelper.getInstance().parseResult(App.getInstance(), entry.content, HashMap.class, false);
                    data.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparsable entry is not sent, but it stays listed for deletion, so it
                    // cannot hold back the entries after it or the later batches.
                }
            }
            LogUtils2.error("ggp", "upLog");// 日志
            UploadLogRequest uploadInfo = new UploadLogRequest();
            uploadInfo.data = data;
            uploadInfo.needAES = false;
            uploadInfo.showFailMsg = false;
            uploadInfo.targetUrl = LogConfigManager.uploadUrl;
            RequestManager.getInstance().post(context, uploadInfo, new ResponseCallback<BaseResult>() {

                @Override
                public void onSuccess(BaseResult data) throws Exception {
                    LogUtils2.error("delete_ggp:", ids.toString());
                    ErrorLogManager.getInstance().deleteByIds(ids.toString());
                    localCount = localCount - count;
                    LogUtils2.error("localCount——ggp:", "" + localCount);
                    // Next batch; uploading stays true across the chain so other triggers do not
                    // start a second one.
                    LogUploader.getInstance().uploadPendingLogs(context);
                }

                @Override
                public void onError(int requestCode, Object error) {
                    uploading = false;
                }
            });

        } else {
            uploading = false;
        }
    }

    /**
     * One-off upload of a single record, gated on the config switch; the result is ignored and
     * nothing is stored locally.
     */
    public void uploadLogIfEnabled(Context context, Map<String, Object> info) {
        if (LogConfigManager.getInstance().shouldUpload()) {
            ArrayList<Object> data = new ArrayList<>();
            data.add(info);
            UploadLogRequest uploadInfo = new UploadLogRequest();
            uploadInfo.data = data;
            uploadInfo.needAES = false;
            uploadInfo.showFailMsg = false;
            uploadInfo.targetUrl = LogConfigManager.uploadUrl;
            RequestManager.getInstance().post(context, uploadInfo, new ResponseCallback<BaseResult>() {

                @Override
                public void onSuccess(BaseResult data) throws Exception {

                }

                @Override
                public void onError(int requestCode, Object error) {

                }
            });
        }
    }

    /**
     * Same as uploadLogIfEnabled but sends regardless of the config switch.
     */
    public void uploadLog(Context context, Map<String, Object> info) {
        ArrayList<Object> data = new ArrayList<>();
        data.add(info);
        UploadLogRequest uploadInfo = new UploadLogRequest();
        uploadInfo.data = data;
        uploadInfo.needAES = false;
        uploadInfo.showFailMsg = false;
        uploadInfo.targetUrl = LogConfigManager.uploadUrl;
        RequestManager.getInstance().post(context, uploadInfo, new ResponseCallback<BaseResult>() {
            @Override
            public void onError(int requestCode, Object error) {
            }

            @Override
            public void onSuccess(BaseResult data) throws Exception {
            }
        });
    }

    /**
     * Collects device and user fields into one record; user ids stay 0 when no user is logged in.
     */
    public void uploadDeviceInfo(Context context) {
        if (LogConfigManager.getInstance().shouldUpload()) {
            int userId = 0;
            int classId = 0;
            int schoolId = 0;
            if (null != App.getUserInfo()) {
                userId = App.getUserInfo().user_id;
                classId = App.getUserInfo().class_id;
                schoolId = App.getUserInfo().school_id;
            }
            HashMap<String, Object> info = new HashMap<>();

            // Any failure while collecting fields is swallowed, so a partly filled record is still
            // uploaded.
            try {
                info.put("brand", DeviceUtils.getBrand());
                info.put("model", DeviceUtils.getModel());
                info.put("platform", "And");
                info.put("os_version", DeviceUtils.getOsVersion());
                info.put("app_version", DeviceUtils.getAppVersion(App.getInstance()));
                info.put("user_id", userId);
                info.put("class_id", classId);
                info.put("school_id", schoolId);

                DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
                // Sent as height*width in pixels, e.g. 1920*1080, despite the key name.
                info.put("dpi", dm.heightPixels + "*" + dm.widthPixels);

                info.put("lan", DeviceUtils.getLanguage(context));

                info.put("wifi", NetworkUtils.getWifiInfo(context));
                info.put("IMEI", DeviceUtils.getImei(context));

                String appType = "";
                if (App.getAppType() == 1) {
                    appType = "家长";
                } else if (App.getAppType() == 2) {
                    appType = "教师";
                } else if (App.getAppType() == 3) {
                    appType = "园长";
                }
                info.put("app_type", appType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            uploadLogIfEnabled(context, info);
        }
    }

    /**
     * Keep time is in days; zero or less keeps everything.
     */
    public void deleteExpiredLogs() {
        long days = LogConfigManager.getInstance().getKeepTime();
        if (days > 0) {
            // Cutoff is in seconds, e.g. 7 days gives now minus 604800.
            long time = System.currentTimeMillis() / 1000 - days * 24 * 60 * 60;
            ErrorLogManager.getInstance().deleteBeforeTime(time);
        }
    }
}

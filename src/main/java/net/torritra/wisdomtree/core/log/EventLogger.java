package net.torritra.wisdomtree.core.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.JsonHelper;

/**
 * Builds event logs and either stores them for batch upload or sends them right away.
 */
public class EventLogger {
    // 日志元素
    public enum LogElement {
        app_start, app_get_key, login, ugc_content,
        video, pic_browse, im, tab_bar
    }

    public enum Behavior {
        start, first_install_start, click_login, load_login,
        text, video, image, video_record_end, video_compress_end,circle_video_download,
        pic_browse, show_list, send_msg,
        class_circle, growing, find, im, me
    }

    public enum LogType {
        env, err, dev, ver, click, load
    }

    public long lastReportTime = 0L;
    public String lastPage = "";

    private static EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    // 将日志写入本地数据库，等待批量上传
    public void recordLog(LogElement element, Behavior bhv, LogType type, BundleParamsBean params) {
        try {
            // Nothing is recorded unless config allows upload, including during sampling misses.
            if (!LogConfigManager.getInstance().shouldUpload()) {
                return;
            }
            String logType = type.name();
            long _currentTime = System.currentTimeMillis();
            BundleParamsBean contentParams = buildBaseParams();
            // timestamp is written in seconds. For example, 1700000000123 ms becomes "1700000000".
            contentParams.addParam("element", element.name()).addParam("timestamp", _currentTime / 1000 + "");
            if (bhv != null) {
                contentParams.addParam("bhv", bhv.name());
            }
            if (params != null) {
                contentParams.putAll(params);
            }
            int uid = 0;
            int child_id = 0;
            if (App.getUserInfo() != null) {
                uid = App.getUserInfo().user_id;
                child_id = App.getUserInfo().child_id;
            }
            Map<String, Object> params_ = new HashMap<String, Object>();
            params_.put("content", contentParams);
            params_.put("log_type", logType);
            params_.put("user_id", uid + "");
            params_.put("child_id", child_id + "");
            String postContent = JsonHelper.getInstance().toJson(params_);
            if (!TextUtils.isEmpty(postContent)) {
                LogUtils2.error("ggp", "log:" + postContent);
                // The logType column receives the name's hashCode, so a query by logType must pass
                // the same hash. The stored time is in milliseconds.
                long id = ErrorLogManager.getInstance().insertLog(uid, logType, postContent, logType.hashCode(), _currentTime);
                if (id > 0) {//日志计数+1
                    LogUploader.getInstance().onLogAdded();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 实时上传日志
    public void sendLog(LogElement element, Behavior bhv, LogType type, BundleParamsBean params) {
        if (!LogConfigManager.getInstance().shouldUpload()) {
            return;
        }
        long _currentTime = System.currentTimeMillis();
        long timestamp = _currentTime / 1000;
        BundleParamsBean contentParams = buildBaseParams();
        String logType = type.name();
        contentParams.addParam("element", element.name()).addParam("timestamp", timestamp + "");
        if (bhv != null) {
            contentParams.addParam("bhv", bhv.name());
        }
        if (params != null) {
            contentParams.putAll(params);
        }
        int uid = 0;
        int child_id = 0;
        if (App.getUserInfo() != null) {
            uid = App.getUserInfo().user_id;
            child_id = App.getUserInfo().child_id;
        }
        Map<String, Object> params_ = new HashMap<>();
        params_.put("content", contentParams);
        params_.put("log_type", logType);
        // Unlike recordLog, the ids here are sent as numbers, not strings.
        params_.put("user_id", uid);
        params_.put("child_id", child_id);
        LogUploader.getInstance().uploadLogIfEnabled(App.getInstance(), params_);
    }

    /**
     * Skips the shouldUpload check and always attempts an upload.
     */
    public void sendLogNow(LogElement element, Behavior bhv, LogType type, BundleParamsBean params) {
        long _currentTime = System.currentTimeMillis();
        long timestamp = _currentTime / 1000;
        BundleParamsBean contentParams = buildBaseParams();
        String logType = type.name();
        contentParams.addParam("element", element.name()).addParam("timestamp", timestamp + "");
        if (bhv != null) {
            contentParams.addParam("bhv", bhv.name());
        }
        if (params != null) {
            contentParams.putAll(params);
        }
        int uid = 0;
        int child_id = 0;
        if (App.getUserInfo() != null) {
            uid = App.getUserInfo().user_id;
            child_id = App.getUserInfo().child_id;
        }
        Map<String, Object> params_ = new HashMap<>();
        params_.put("content", contentParams);
        params_.put("log_type", logType);
        params_.put("user_id", uid);
        params_.put("child_id", child_id);
        LogUploader.getInstance().uploadLog(App.getInstance(), params_);
    }

    private BundleParamsBean buildBaseParams() {
        try {
            BundleParamsBean params = new BundleParamsBean();
            // start_time and end_time are both taken at build time, so they are nearly equal.
            params.addParam("app_version", DeviceUtils.getVersionName(App.getInstance()))
                    .addParam("lan", DeviceUtils.getLanguage(App.getInstance()))
                    .addParam("start_time", System.currentTimeMillis())
                    .addParam("end_time", System.currentTimeMillis())
                    .addParam("url", "")
                    .addParam("wifi", NetworkUtils.getNetworkType(App.getInstance()) == NetworkUtils.NetworkType.wifi);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            // If gathering device info fails, an empty parameter set is returned so logging still
            // goes on.
            return new BundleParamsBean();
        }
    }
}

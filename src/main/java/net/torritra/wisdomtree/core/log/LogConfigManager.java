package net.torritra.wisdomtree.core.log;

import android.content.Context;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.LogConfigInfo;
import net.torritra.wisdomtree.net.bean.LogConfigRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

/**
 * Holds the remote log upload config. The cached copy is loaded at construction and replaced by
 * each successful fetch.
 */
public class LogConfigManager {

    public static final String uploadUrl = AppConfig.BASE_URL + "monitor/a/info";
    public static final String configureUrl = AppConfig.BASE_URL + "monitor/configure";
    private static LogConfigManager instance = new LogConfigManager();

    public interface ConfigCallback {
        void onConfigLoaded(LogConfigInfo info);
    }

    enum UploadMode {
        UP_BY_TIME, UP_BY_COUNT, UNKOWN
    }

    public static LogConfigManager getInstance() {
        return instance;
    }

    private LogConfigInfo config;

    public void fetchConfig(Context context) {
        fetchConfig(context, null);
    }


    /**
     * 拉取日志上传配置
     */
    public void fetchConfig(final Context context, final ConfigCallback configCallback) {
        final LogConfigRequest request = new LogConfigRequest();
        request.targetUrl = configureUrl;
        request.needAES = false;
        request.showFailMsg = false;
        RequestManager.getInstance().post(context, request, new ResponseCallback<LogConfigInfo>() {
            @Override
            public void onSuccess(LogConfigInfo configInfo) throws Exception {
                // Cleanup and the upload check run on both success and error, so local logs keep
                // being handled when the fetch fails.
                if (null != configInfo) {
                    config = configInfo;
                    CacheUtils.saveObject(context, "log_config", configInfo);
                    if (configCallback != null) {
                        configCallback.onConfigLoaded(config);
                    }
                    LogUploader.getInstance().deleteExpiredLogs();
                    LogUploader.getInstance().checkUpload();
                }
            }

            @Override
            public void onError(int code, Object object) {
                LogUploader.getInstance().deleteExpiredLogs();
                LogUploader.getInstance().checkUpload();
            }
        });
    }

    private int defaultUploadNum = 30;//默认上传日志条数

    private LogConfigManager() {
        loadLocalConfig();
    }


    private void loadLocalConfig() {
        if (config==null){
            config= HeadsetUtils.getLogConfig(App.getInstance());
        }
    }

    /**
     * 有配置且未出现 isSample=1、isHit=0（采样未命中）时才上传log
     */
    public boolean shouldUpload() {
        // No config means no upload. A sampled but missed device (isSample=1, isHit=0) is also
        // excluded.
        if (config == null || config.data == null || (config.data.isSample == 1 && config.data.isHit == 0)) {
            return false;
        }
        return true;
    }

    public UploadMode getUploadMode() {
        if (config == null || config.data == null) {
            return UploadMode.UNKOWN;
        } else if (config.data.num > 0) {
            return UploadMode.UP_BY_COUNT;
        } else if (config.data.interval > 0) {
            return UploadMode.UP_BY_TIME;
        }
        return UploadMode.UNKOWN;
    }

    public boolean reachedCountLimit(int count) {
        // Becomes true once count reaches num. For example, with num=30 it is true from count 30.
        return config != null
                && config.data != null
                && config.data.num > 0
                && config.data.num <= count;
    }

    /**
     * Falls back to 30 when num is missing or 0 or less.
     */
    public int getUploadNum() {
        if (config != null &&
                config.data != null) {
            if (config.data.num > 0) {
                return config.data.num;
            } else {
                return defaultUploadNum;
            }
        } else {
            return defaultUploadNum;
        }
    }

    /**
     * @return 以毫秒为单位的上传执行间隔
     */
    public long getUploadInterval() {
        if (config != null &&
                config.data != null &&
                config.data.interval > 0) {
            // interval arrives in seconds. For example, 60 becomes 60000 ms.
            return config.data.interval * 1000L;
        }
        return -1L;
    }

    public int getKeepTime() {
        if (config != null &&
                config.data != null &&
                config.data.keep_time > 0) {
            return config.data.keep_time;
        }
        // -1 means no keep time is configured.
        return -1;
    }
}

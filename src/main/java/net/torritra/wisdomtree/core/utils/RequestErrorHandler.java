package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CirclePublishRequest;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.log.LogUploader;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestListener;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.bean.ServerStateResult;

/**
 * 项目错误处理
 *
 */
public class RequestErrorHandler implements RequestListener {
    /**
     * Static, so it is shared by every handler instance; it stops a second delayed toast while one
     * is pending or shown.
     */
    private static boolean toastShowing = false;
    /**
     * failCount and firstFailTime throttle reportException; they are per instance, not static.
     */
    public int failCount = 0;
    public long firstFailTime = 0;

    /**
     * Runs on the main looper so Toast can be shown from a request thread; msg.obj must be a
     * Context.
     */
    Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                toastShowing = true;
                Context context = (Context) msg.obj;
                String failMsg = msg.getData().getString("fail_msg");
                if (!TextUtils.isEmpty(failMsg)) {
                    Toast.makeText(context, failMsg, Toast.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 请求完成
     */
    @Override
    public void onRequestDone(RequestCfgBean cfg, Object error) {
        // Requests to the server status page are the probe sent by onNetworkEvent; skipping them
        // avoids logging the probe itself.
        if (!TextUtils.isEmpty(cfg.targetUrl) && cfg.targetUrl.startsWith("https://status.example/server_info.html")) {
            return;
        }

        if (TextUtils.equals(cfg.targetUrl, ApiUrls.GET_KEY)) {
            // APP启动
            BundleParamsBean bundleParams = new BundleParamsBean();
            // error.toString() runs only on failure, so error must be non-null whenever isSuccess
            // is false.
            bundleParams.addParam("is_success", cfg.isSuccess).addParam("error", cfg.isSuccess ? "" : error.toString())
                    .addParam("start_time", cfg.startTime).addParam("end_time", cfg.endTime).addParam("url", cfg.targetUrl);
            if (cfg.isSuccess) {
                EventLogger.getInstance().sendLogNow(EventLogger.LogElement.app_get_key, EventLogger.Behavior.first_install_start, EventLogger.LogType.load, bundleParams);
            } else {
                EventLogger.getInstance().sendLogNow(EventLogger.LogElement.app_get_key, EventLogger.Behavior.first_install_start, EventLogger.LogType.load, bundleParams);
            }
        } else if (TextUtils.equals(cfg.targetUrl, ApiUrls.LOGIN)) {
            // 用户登录
            if (cfg instanceof LoginRequest) {
                LoginRequest loginRequest = (LoginRequest) cfg;
                EventLogger.LogType logType;
                EventLogger.Behavior behavior;
                // Only action "load" counts as an automatic login; anything else, including null,
                // is treated as a user click and uploads device info on success.
                if (!TextUtils.isEmpty(loginRequest.action)
                        && TextUtils.equals(loginRequest.action, "load")) {
                    logType = EventLogger.LogType.load;
                    behavior = EventLogger.Behavior.load_login;
                } else {
                    logType = EventLogger.LogType.click;
                    behavior = EventLogger.Behavior.click_login;
                    if (cfg.isSuccess) {
                        LogUploader.getInstance().uploadDeviceInfo(App.getInstance());
                    }
                }
                BundleParamsBean bundleParams = new BundleParamsBean();
                bundleParams.addParam("is_success", cfg.isSuccess).addParam("error", cfg.isSuccess ? "" : error.toString())
                        .addParam("start_time", cfg.startTime).addParam("end_time", cfg.endTime).addParam("url", cfg.targetUrl);
                // Successful logins are recorded for batching, failures are sent at once.
                if (cfg.isSuccess) {
                    EventLogger.getInstance().recordLog(EventLogger.LogElement.login, behavior, logType, bundleParams);
                } else {
                    EventLogger.getInstance().sendLog(EventLogger.LogElement.login, behavior, logType, bundleParams);
                }
            }
        } else if (TextUtils.equals(cfg.targetUrl, ApiUrls.CIRCLE_PUBLISH)) {
            // 发帖
            if (cfg instanceof CirclePublishRequest) {
                CirclePublishRequest publishRequest = (CirclePublishRequest) cfg;
                BundleParamsBean bundleParams = new BundleParamsBean();
                EventLogger.Behavior behavior = EventLogger.Behavior.text;
                // Pictures take priority over video: a post with both is logged as image.
                if (ListUtils.size(publishRequest.pics) > 0) {
                    behavior = EventLogger.Behavior.image;
                } else if (!TextUtils.isEmpty(publishRequest.video_url)) {
                    behavior = EventLogger.Behavior.video;
                }
                bundleParams.addParam("is_success", cfg.isSuccess).addParam("error", cfg.isSuccess ? "" : error.toString())
                        .addParam("start_time", cfg.startTime).addParam("end_time", cfg.endTime).addParam("url", cfg.targetUrl);
                if (cfg.isSuccess) {
                    EventLogger.getInstance().recordLog(EventLogger.LogElement.ugc_content, behavior, EventLogger.LogType.click, bundleParams);
                } else {
                    EventLogger.getInstance().sendLog(EventLogger.LogElement.ugc_content, behavior, EventLogger.LogType.click, bundleParams);
                }
            }
        } else if (TextUtils.equals(cfg.targetUrl, ApiUrls.IM_LIST)) {
            // IM
            BundleParamsBean bundleParams = new BundleParamsBean();
            bundleParams.addParam("is_success", cfg.isSuccess).addParam("error", cfg.isSuccess ? "" : error.toString())
                    .addParam("start_time", cfg.startTime).addParam("end_time", cfg.endTime).addParam("url", cfg.targetUrl);
            if (cfg.isSuccess) {
                EventLogger.getInstance().recordLog(EventLogger.LogElement.im, EventLogger.Behavior.show_list, EventLogger.LogType.load, bundleParams);
            } else {
                EventLogger.getInstance().sendLog(EventLogger.LogElement.im, EventLogger.Behavior.show_list, EventLogger.LogType.load, bundleParams);
            }
        }
    }

    /**
     * 判断是否需要显示请求信息
     */
    @Override
    public boolean shouldShowMessage(Context context, Object error, boolean retry) {
        // Returns false when this method has already handled the error itself, so the caller must
        // not show its own message.
        boolean showMsg = true;
        if (error != null) {
            if (error instanceof BaseResultV2) {
                BaseResultV2 baseResult = (BaseResultV2)error;
                // Code 10100 with a message logs the user out; 40001 broadcasts the exit action.
                // Without a message neither branch runs and showMsg stays true.
                if ("10100".equals(baseResult.code) && !TextUtils.isEmpty(baseResult.msg)) {
                    Toast.makeText(context, baseResult.msg, Toast.LENGTH_SHORT).show();
                    LogoutManager.getInstance().logout(context);
                    showMsg = false;
                } else if ("40001".equals(baseResult.code) && !TextUtils.isEmpty(baseResult.msg)) {
                    Toast.makeText(context, baseResult.msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("com.torritra.videoyst.exit");
                    context.sendBroadcast(intent);
                    showMsg = false;
                }
            } else if (error instanceof BaseResult) {
                BaseResult baseResult = (BaseResult)error;

                // "norun" reports the failure with special_params_php and suppresses the message,
                // and is checked before special_action_php.
                if (!TextUtils.isEmpty(baseResult.add_data_status_php)
                        && TextUtils.equals(baseResult.add_data_status_php, "norun")) {
                    RequestManager.getInstance().reportFailure(context,
                            baseResult.special_params_php, retry);
                    showMsg = false;
                } else if (!TextUtils.isEmpty(baseResult.special_action_php)) {
                    if (TextUtils.equals(baseResult.special_action_php, "user_cache")) {
                        UserSessionManager.getInstance().clearCache(context);
                    } else if (!TextUtils.isEmpty(baseResult.special_action_php)
                            && TextUtils.equals(baseResult.special_action_php, "user_logout")) {
                        // 登出
                        if (retry) {
                            if (!TextUtils.isEmpty(baseResult.special_params_php)) {
                                RequestManager.getInstance().reportFailure(context,
                                        baseResult.special_params_php, retry);
                            }
                            LogoutManager.getInstance().logout(context);
                            showMsg = false;
                        }
                    } else if (!TextUtils.isEmpty(baseResult.special_action_php)
                            && TextUtils.equals(baseResult.special_action_php, "user_message")) {
                        RequestManager.getInstance().reportFailure(context,
                                baseResult.special_params_php, retry);
                    }
                }
            }
        }
        return showMsg;
    }

    /**
     * 上传异常信息
     */
    public void reportException(Exception exception, String url, String params) {

        // Throttle: after 11 reports, further ones are dropped until more than 1 unit (as
        // DateUtils measures it) has passed since the first dropped call, then the counter resets.
        if(failCount > 10) {
            if(firstFailTime != 0 && DateUtils.hoursBetween(System.currentTimeMillis(), firstFailTime) > 1) {
                failCount = 0;
                firstFailTime = 0;
            } else {
                if(firstFailTime == 0) {
                    firstFailTime = System.currentTimeMillis();
                }
                return;
            }
        }

        // Counter rises before the trace is built, so the 11th report is still sent and the 12th
        // is the first dropped.
        failCount++;

        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // The stack trace is written into sw; closing StringWriter does not discard its
            // buffer, so sw.toString() below still works.
            exception.printStackTrace(pw);
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        if (TextUtils.isEmpty(params)) {
            TabStatManager.getInstance().logPageEnter(url, sw.toString());
        } else {
            // Parameters are appended as a "data" query argument on the logged URL.
            TabStatManager.getInstance().logPageEnter(url + "?data=" + params, sw.toString());
        }
    }

    @Override
    public void onFailureMessage(Context context, String url, String params, Object error, String failMsg) {
        // Failure messages are routed with showFailMsg false, so toastShowing is set false when
        // the delayed toast is queued.
        onNetworkEvent(context, false, url, params, error, failMsg);
    }

    /**
     * 网络监听
     */
    @Override
    public void onNetworkEvent(final Context context, final boolean showFailMsg, final String url, final String params, final Object error, final String failMsg) {
        // Avoids recursion: the probe below would otherwise trigger another probe when it fails.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://status.example/server_info.html")) {
            return;
        }

        RequestCfgBean cfg = new RequestCfgBean();
        // The timestamp suffix makes each probe URL distinct.
        cfg.targetUrl = "https://status.example/server_info.html?id=" + SystemClock.currentThreadTimeMillis();
        cfg.showFailMsg = showFailMsg;
        cfg.needAES = false;
        RequestManager.getInstance().get(context, cfg, new ResponseCallback<ServerStateResult>() {
            @Override
            public void onSuccess(ServerStateResult result) {
                try {
                    // A server_state of -1 means the server-supplied notice is shown instead of
                    // failMsg, and exception reporting is skipped.
                    if (context == null || result == null || result.server_state != -1) {
                        // Timeouts and non-exception errors get an immediate toast that replaces
                        // the delayed one queued below.
                        if (!toastShowing && (error instanceof SocketTimeoutException
                                || !(error instanceof Exception))) {
                            toastHandler.removeMessages(0);
                            if (!TextUtils.isEmpty(failMsg)) {
                                Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (error != null && error instanceof Exception) {
                            reportException((Exception) error, url, params);
                        }
                    } else {
                        toastHandler.removeMessages(0);
                        Toast.makeText(context, result.server_info, Toast.LENGTH_SHORT).show();
                        // Returning here leaves toastShowing unchanged.
                        return;
                    }
                } catch (Throwable e) {
                }

                toastShowing = false;
            }

            @Override
            public void onError(int requestCode, Object errorResult) {
                toastShowing = false;

                if (error != null && error instanceof Exception) {
                    reportException((Exception) error, url, params);
                }
            }
        });

        // Queued after the probe starts; the probe callback cancels it via removeMessages(0) if it
        // answers within 2500 ms.
        if (error instanceof SocketTimeoutException || !(error instanceof Exception)) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("fail_msg", failMsg);
            msg.setData(data);
            msg.obj = context;
            msg.what = 0;
            // Set only when the toast is queued, so other error types leave the flag as it was.
            toastShowing = showFailMsg;
            toastHandler.sendMessageDelayed(msg, 2500);
        }
    }
}

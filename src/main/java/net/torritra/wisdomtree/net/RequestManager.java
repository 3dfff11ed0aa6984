package net.torritra.wisdomtree.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.NumberParser;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.BaseFormRequest;
import net.torritra.wisdomtree.net.bean.BaseRequest;
import net.torritra.wisdomtree.net.bean.BaseRequestBuilder;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.LogBean;
import net.torritra.wisdomtree.net.bean.LogUtils;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.request.HttpManager;
import net.torritra.wisdomtree.net.request.HttpMethod;
import net.torritra.wisdomtree.net.request.HttpRequest;
import net.torritra.wisdomtree.net.request.RequestHandle;
import net.torritra.wisdomtree.net.request.ResultCallback;

import okhttp3.MediaType;
import okhttp3.Request;

public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager instance = new RequestManager();
    private RequestListener listener;

    public static RequestManager getInstance() {
        return instance;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        request(context, targetUrl, data, clazz, callback, true);
    }

    @Deprecated
    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback, boolean showMsg) {
        requestInternal(context, true, targetUrl, data, clazz, callback, showMsg, 30, false);
    }

    @Deprecated
    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback, int connectOutTime) {
        requestInternal(context, true, targetUrl, data, clazz, callback, true, connectOutTime, false);
    }

    @Deprecated
    private <T> void requestInternal(Context context, boolean needAES, String targetUrl, Object data, Class<T> clazz,
                                     ResponseCallback<T> callback, boolean showMsg, int connectOutTime, boolean buseragent) {
        if (data instanceof BaseRequest) {
            ((BaseRequest) data).showFailMsg = showMsg;
            ((BaseRequest) data).targetUrl = targetUrl;
            ((BaseRequest) data).needAES = needAES;
            ((BaseRequest) data).buseragent = buseragent;
            ((BaseRequest) data).connectOutTime = connectOutTime;
            post(context, (BaseRequest) data, callback);
        } else {
            String json = JsonHelper.getInstance().toJson(data);
            json = BaseRequestBuilder.buildAESData(context, json, needAES);
            BaseFormRequest baseFormRequest = new BaseFormRequest();
            baseFormRequest.needAES = needAES;
            baseFormRequest.showFailMsg = showMsg;
            baseFormRequest.targetUrl = targetUrl;
            baseFormRequest.content = json;
            baseFormRequest.connectOutTime = connectOutTime;
            baseFormRequest.buseragent = buseragent;
            post(context, baseFormRequest, callback);
        }
    }

    @Deprecated
    public <T> void request(Context context, String targetUrl, RequestCfgBean data, Class<T> clazz, ResponseCallback<T> callback) {
        request(context, targetUrl, data, clazz, callback, true);
    }

    @Deprecated
    public <T> void request(Context context, String targetUrl, RequestCfgBean data, Class<T> clazz, ResponseCallback<T> callback, boolean showMsg) {
        requestInternal(context, true, targetUrl, data, clazz, callback, showMsg, false);
    }

    @Deprecated
    public <T> void requestInternal(Context context, boolean needAES, String targetUrl, RequestCfgBean data, Class<T> clazz,
                                    ResponseCallback<T> callback, boolean showMsg, boolean buseragent) {
        if (data instanceof BaseRequest) {
            BaseRequest baseRequest = (BaseRequest) data;
            baseRequest.showFailMsg = showMsg;
            baseRequest.targetUrl = targetUrl;
            baseRequest.needAES = needAES;
            baseRequest.buseragent = buseragent;
            get(context, (BaseRequest) data, callback);
        } else {
            BaseFormRequest baseFormRequest = new BaseFormRequest();
            baseFormRequest.needAES = needAES;
            baseFormRequest.showFailMsg = showMsg;
            baseFormRequest.targetUrl = targetUrl;
            baseFormRequest.buseragent = buseragent;
            if (data != null) {
                BaseRequestBuilder builder = BaseRequestBuilder.buildAESData(context, data);
                baseFormRequest.addParam("data", NumberParser.toParamValue(builder.data))
                        .addParam("uuid", builder.uuid);
            }
            get(context, baseFormRequest, callback);
        }
    }


    public <T> void post(Context context, RequestCfgBean data, ResponseCallback<T> callback) {
        execute(context, HttpMethod.HTTP_POST, data, callback);
    }

    public <T> void get(Context context, RequestCfgBean data, ResponseCallback<T> callback) {
        execute(context, HttpMethod.HTTP_GET, data, callback);
    }

    public <T> void put(Context context, RequestCfgBean data, ResponseCallback<T> callback) {
        execute(context, HttpMethod.HTTP_PUT, data, callback);
    }


    private <T> void execute(final Context context, HttpMethod httpClass, final RequestCfgBean cfgBean, final ResponseCallback<T> callback) {
        if (context == null || TextUtils.isEmpty(cfgBean.targetUrl))
            return;
        if (cfgBean instanceof BaseRequest) {
            ((BaseRequest) cfgBean).sa.$network_type = (NetworkUtils.getNetworkType(context)).toString();
        }
        // The body is serialized from the whole config bean, so routing fields such as targetUrl
        // and needAES travel with the payload.
        final String json = JsonHelper.getInstance().toJson(cfgBean);
        String data = BaseRequestBuilder.buildAESData(context, json, cfgBean.needAES);
        String myurl = buildUrl(cfgBean.targetUrl);
        if (LogUtils2.enabled) {
            LogUtils2.info(TAG, "REQUEST: " + myurl + "?jsdata=" + json);
            if (!TextUtils.isEmpty(json) && cfgBean.needAES) {
                LogUtils2.info(TAG, "REQUEST: " + myurl + "?jsdata=" + data);
            }
        }
        // With buseragent false, every request sends the fixed agent "android" instead of the
        // device user agent.
        final String myuseragent = cfgBean.buseragent ? UserAgentUtil.getUserAgent(context) : "android";
        // Paired with endTime, set in handleFailure or after a successful callback, so listeners
        // can measure request duration.
        cfgBean.startTime = System.currentTimeMillis();
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder()
                .setUrl(myurl)
                .addHeader("User-Agent", myuseragent)
                .setMediaType(MediaType.parse("application/json; charset=utf-8"))
                .setTag(myurl);
        logRequest(myurl, json, "", 1001);
        final ResultCallback resultCallback = new ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils2.debug(true, TAG, "response>>>>>>" + e.toString());
                handleFailure(context, json, e, cfgBean);
                if (callback != null) {
                    try {
                        callback.onError(-99, e);
                    } catch (Exception networkEx) {
                    }
                }
            }

            @Override
            public void onResponse(final String response) {
                LogUtils2.debug(true, TAG, "response>>>>>>" + response);
                try {
                    if (callback != null) {
                        // Reads the type argument of the callback's first implemented interface. A
                        // callback with no concrete type argument yields null, and the raw
                        // response string is then passed through unchanged.
                        Class<T> clazz = JsonHelper.getInstance().getTypeArgument(callback);
                        if (clazz == null) {//直接返回数据
                            HttpManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess((T) response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {// 返回的类型会自适应成 clazz 类型
                            handleResponse(context, response, clazz, callback, cfgBean);
                        }
                    }
                } catch (final Throwable e) {
                    HttpManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handleFailure(context, json, e, cfgBean);
                                // Unlike onFailure, callback is not null-checked here. A null
                                // callback cannot reach this point, because the try block only
                                // runs work when callback is non-null.
                                callback.onError(-99, e);
                            } catch (Exception networkEx) {
                            }
                        }
                    });
                }
            }
        };
        // GET sends form params as headers. Other non-plain beans are encrypted into "data" and
        // "uuid" params. A bare RequestCfgBean, matched by exact class name, sends nothing extra.
        if (HttpMethod.HTTP_GET == httpClass) {
            if (cfgBean instanceof BaseFormRequest) {
                httpRequestBuilder.setHeaders(((BaseFormRequest) cfgBean).params);
            } else if (!cfgBean.getClass().getName().equals(RequestCfgBean.class.getName())) {
                BaseRequestBuilder builder = BaseRequestBuilder.buildAESData(context, cfgBean);
                httpRequestBuilder.addParam("data", NumberParser.toParamValue(builder.data))
                        .addParam("uuid", builder.uuid);
            }
            httpRequestBuilder.enqueue(resultCallback);
        } else if (HttpMethod.HTTP_POST == httpClass) {
            // A form request with content posts that content as the body. Otherwise its params go
            // as headers. Non-form beans post the possibly encrypted JSON.
            if (cfgBean instanceof BaseFormRequest) {
                if (!TextUtils.isEmpty(((BaseFormRequest) cfgBean).content)) {
                    httpRequestBuilder.setBody(((BaseFormRequest) cfgBean).content);
                } else {
                    httpRequestBuilder.setHeaders(((BaseFormRequest) cfgBean).params);
                }
            } else {
                httpRequestBuilder.setBody(data);
            }
            // Only POST applies connectOutTime. GET and PUT use the builder's default timeout.
            httpRequestBuilder.enqueueWithTimeout(resultCallback, cfgBean.connectOutTime);
        } else if (HttpMethod.HTTP_PUT == httpClass) {
            httpRequestBuilder.setBody(data);
            httpRequestBuilder.enqueueBytes(resultCallback);
        }
    }

    public <T> void handleResponse(final Context context, String response, Class<T> clazz,
                                   ResponseCallback<T> callback, final RequestCfgBean cfgBean) throws Exception {
        // An empty response is reported as -100 with an empty message, and no failure handling or
        // listener notification takes place.
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onError(-100, "");
            }
        } else if (clazz == null) {
            LogUtils2.error("response", response);
        } else {  // 返回的类型会自适应成 clazz 类型
            // Parsing runs on the calling thread before posting. A parse exception propagates to
            // the caller instead of reaching the handler.
            final T result = JsonHelper.getInstance().parseResult(context, response, clazz, cfgBean.needAES, cfgBean.targetUrl);
            HttpManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean shouldShowMessage = true;
                    // The listener can veto dispatch. When it returns false, neither onSuccess nor
                    // onError is called and no end time is recorded.
                    if (listener != null) {
                        shouldShowMessage = listener.shouldShowMessage(context, result, cfgBean.showFailMsg);
                    }

                    if (shouldShowMessage) {
                        // directReturn skips server-error inspection and also skips recording
                        // endTime, isSuccess and onRequestDone.
                        if (cfgBean.directReturn) {
                            if (callback != null) {
                                logRequest(cfgBean.targetUrl, "", "成功！！！", 1002);
                                try {
                                    callback.onSuccess(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (result instanceof BaseResult) {
                                BaseResult baseResult = (BaseResult) result;
                                // A non-empty error string takes priority over errcode and
                                // message. With errcode 0, or an empty message, the result counts
                                // as a success.
                                if (!TextUtils.isEmpty(baseResult.error)) {
                                    handleFailure(context, null, baseResult.error, cfgBean);
                                    if (callback != null) {
                                        callback.onError(baseResult.error_code, baseResult.error);
                                    }
                                    return;
                                } else if (baseResult.errcode != 0 && !TextUtils.isEmpty(baseResult.message)) {
                                    handleFailure(context, null, baseResult.message, cfgBean);
                                    if (callback != null) {
                                        callback.onError(baseResult.errcode, baseResult.message);
                                    }
                                    return;
                                }
                            } else if (result instanceof BaseResultV2) {
                                BaseResultV2 baseResultV2 = (BaseResultV2) result;
                                // Any code other than "000" with a non-empty msg is a failure. A
                                // failing code with an empty msg still reaches onSuccess.
                                if (!"000".equals(baseResultV2.code) && !TextUtils.isEmpty(baseResultV2.msg)) {
                                    handleFailure(context, null, baseResultV2.msg, cfgBean);
                                    if (callback != null) {
                                        callback.onError(NumberParser.parseInt(baseResultV2.code), baseResultV2.msg);
                                    }
                                    return;
                                }
                            }

                            if (callback != null) {
                                logRequest(cfgBean.targetUrl, "", "成功！！！", 1002);
                                try {
                                    callback.onSuccess(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cfgBean.endTime = System.currentTimeMillis();
                            cfgBean.isSuccess = true;
                            if (listener != null) {
                                listener.onRequestDone(cfgBean, null);
                            }
                        }
                    }
                }
            });
        }
    }

    // params go in the form beside the files (Qiniu's form upload reads token and key there)
    public <T> void uploadFiles(String url, HashMap<String, File> files, HashMap<String, String> params, ResultCallback<T> callback) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addParam(param.getKey(), param.getValue());
        }
        builder.setUrl(url)
                .setMediaType(MediaType.parse("application/octet-stream;charset=utf-8"))
                .setFiles(files)
                .setTag(url)
                .enqueueMultipart(wrapCallback(callback));
    }

    public <T> T uploadFileForResult(String url, HashMap<String, File> files, HashMap<String, String> params, Class<T> clazz) {
        T t = null;
        try {
            t = new HttpRequest.HttpRequestBuilder()
                    .setUrl(url)
                    .setHeaders(params)
                    .setMediaType(MediaType.parse("application/octet-stream;charset=utf-8"))
                    .setFiles(files)
                    .setTag(url)
                    .execute(clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

    public <T> RequestHandle downloadRange(String url, String saveDir, String fileName, long length, ResultCallback<T> callback) {
        return (RequestHandle) new HttpRequest.HttpRequestBuilder()
                .setUrl(url)
                .setContentType(saveDir)
                .setContent(fileName)
                .setTag(url)
                .addHeader("RANGE", "bytes=" + length + "-")
                .enqueueGet(wrapCallback(callback));
    }


    public void reportFailure(Context context, Object error, boolean showFailMsg) {
        // A fresh bean has no targetUrl, so only listener hooks and user messages apply here.
        RequestCfgBean construct = new RequestCfgBean();
        construct.showFailMsg = showFailMsg;
        handleFailure(context, null, error, construct);
    }

    private <T> ResultCallback wrapCallback(ResultCallback<T> callback) {
        ResultCallback<T> resultCallback = null;
        if (callback != null) {
            resultCallback = new ResultCallback<T>() {
                @Override
                public void onFailure(Request request, Exception e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onResponse(final T response) {
                    HttpManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    super.onProgress(progress);
                    callback.onProgress(progress);
                }

                @Override
                public void onBytesProgress(long byteCount, long totalBytes) {
                    super.onBytesProgress(byteCount, totalBytes);
                    callback.onBytesProgress(byteCount, totalBytes);
                }
            };
            // The wrapper copies the target type so that deserialization matches the caller's
            // callback. A null callback yields a null wrapper.
            resultCallback.type = callback.type;
        }

        return resultCallback;
    }

    /**
     * Called when an http request failed or its response reported an error.
     */
    public void handleFailure(Context context, String jsData, Object error, RequestCfgBean cfgBean) {
        // Marks the bean as finished and failed before the listener sees it, so onRequestDone
        // always receives the final state.
        cfgBean.endTime = System.currentTimeMillis();
        cfgBean.isSuccess = false;

        if (listener != null) {
            listener.onRequestDone(cfgBean, error);
        }

        if (error == null) {
            logRequest(cfgBean.targetUrl, "", "失败-->接口请求失败", 1002);
        } else if (error instanceof String) {
            logRequest(cfgBean.targetUrl, "", "失败-->" + error.toString(), 1002);
        } else if (error instanceof Exception) {
            logRequest(cfgBean.targetUrl, "", "失败-->" + ((Exception) error).getMessage(), 1002);
        }

        // The request log is written even without a context. Only user-facing messages need one.
        if (context == null) {
            return;
        }

        // When messages are suppressed, the listener is still told about the failure with an empty
        // message, but only while the network is connected.
        if (!cfgBean.showFailMsg) {
            if (DeviceUtils.isNetworkConnected(context)) {
                if (listener != null) {
                    listener.onFailureMessage(context, cfgBean.targetUrl, jsData, error, "");
                }
            }

            return;
        }

        try {
            // No message is shown for a finishing Activity, to avoid UI work on a dying screen.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            } else {
                if (error == null) {
                    if (listener != null) {
                        listener.onFailureMessage(context, cfgBean.targetUrl, jsData, error, context.getString(R.string.unknown_error));
                    }
                } else if (error instanceof String) {
                    if (listener != null) {
                        listener.onFailureMessage(context, cfgBean.targetUrl, jsData, error, error.toString());
                    }
                } else if (error instanceof Exception) {
                    if (LogUtils2.enabled) {
                        Exception exception = (Exception) error;
                        StringWriter stringWriter = null;
                        PrintWriter printWriter = null;
                        try {
                            stringWriter = new StringWriter();
                            printWriter = new PrintWriter(stringWriter);
                            exception.printStackTrace(printWriter);
                        } finally {
                            if (stringWriter != null) {
                                try {
                                    stringWriter.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (printWriter != null) {
                                printWriter.close();
                            }
                        }
                        LogUtils2.warn(TAG, "josn result fail:" + stringWriter.toString());
                    }

                    // A timeout goes to onNetworkEvent, other exceptions go to onFailureMessage,
                    // and with no network only a toast is shown.
                    if (DeviceUtils.isNetworkConnected(context)) {
                        if (error instanceof java.net.SocketTimeoutException) {
                            if (listener != null) {
                                listener.onNetworkEvent(context, cfgBean.showFailMsg, cfgBean.targetUrl, jsData, error, context.getString(R.string.timeout_error));
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailureMessage(context, cfgBean.targetUrl, jsData, error, context.getString(R.string.unknown_error));
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void logRequest(String requesturl, String requestData, String backInfo, int type) {
        if (AppConfig.logEnabled) {
            LogBean mlogBean = new LogBean();
            mlogBean.agency = AppConfig.environmentPrefix;
            mlogBean.logType = type;
            mlogBean.requesturl = requesturl;
            if (type == 1001)
                mlogBean.requestData = requestData;
            if (type == 1002)
                mlogBean.backMessage = backInfo;
            // Keeps the shared log list capped near 51 entries by dropping the oldest first.
            if (LogUtils.logList.size() > 50)
                LogUtils.logList.remove(0);
            LogUtils.logList.add(mlogBean);
        }
    }

    public static String buildUrl(String url) {
        // The agency prefix is added only for the known app hosts, and one ad endpoint is
        // excluded.
        if (!TextUtils.isEmpty(AppConfig.environmentPrefix) && (
                url.startsWith(AppConfig.baseHost) || url.startsWith(AppConfig.apiHost) || url.startsWith(AppConfig.eduHost)
                        || url.startsWith(AppConfig.gatewayHost) || url.startsWith(AppConfig.fileHost) || url.startsWith(AppConfig.commonHost))
                && !url.startsWith("https://ad-port.example/ad/test/pv")) {
            StringBuffer buffer = new StringBuffer(url);
            if (url.startsWith("http://")) {
                buffer.insert(7, AppConfig.environmentPrefix);
            } else if (url.startsWith("https://")) {
                buffer.insert(8, AppConfig.environmentPrefix);
            }

            return buffer.toString();
        } else {
            return url;
        }
    }

}

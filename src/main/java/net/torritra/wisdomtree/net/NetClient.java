/*
 * Singleton facade that forwards every request to RequestManager with the same context, URL, data,
 * class and callback; the overloads differ only in the showMsg flag.
 */
package net.torritra.wisdomtree.net;

import android.content.Context;

/**
 * 发送 POST 请求，结果解析为回调声明的类型
 */
public class NetClient {
    private static final NetClient instance = new NetClient();

    public static NetClient getInstance() {
        return instance;
    }

    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        // request, requestPost and postRequest all pass showMsg true, so the three behave the
        // same.
        request(context, targetUrl, data, clazz, callback, true);
    }

    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback,
                            boolean showMsg) {
        // Every overload ends here, handing showMsg to RequestManager unchanged.
        RequestManager.getInstance().request(context, targetUrl, data, clazz, callback, showMsg);
    }

    public <T> void requestPost(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        request(context, targetUrl, data, clazz, callback, true);
    }

    public <T> void postRequest(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        request(context, targetUrl, data, clazz, callback, true);
    }

    // 后台请求，失败时不提示
    public <T> void requestBackground(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        request(context, targetUrl, data, clazz, callback, false);
    }
}

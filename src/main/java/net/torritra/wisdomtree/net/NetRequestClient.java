/*
 * Singleton with one method that forwards its arguments unchanged to RequestManager's
 * five-argument request, so no showMsg flag is passed, unlike NetClient.
 */
package net.torritra.wisdomtree.net;

import android.content.Context;

/**
 * 发送 POST 请求，结果解析为回调声明的类型
 */
public class NetRequestClient {
    private static final NetRequestClient instance = new NetRequestClient();

    public static NetRequestClient getInstance() {
        return instance;
    }

    public <T> void request(Context context, String targetUrl, Object data, Class<T> clazz, ResponseCallback<T> callback) {
        RequestManager.getInstance().request(context, targetUrl, data, clazz, callback);
    }
}

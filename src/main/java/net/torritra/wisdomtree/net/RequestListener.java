package net.torritra.wisdomtree.net;

import android.content.Context;

import net.torritra.wisdomtree.net.bean.RequestCfgBean;

/**
 * 请求完成后，需要其他模块执行的监听接口
 */
public interface RequestListener {
    /**
     * 请求完成后，需要外部执行的代码
     *
     * @param requestCfgBean 请求配置bean
     * @param errorObj       请求错误信息，可能是null
     */
    void onRequestDone(RequestCfgBean requestCfgBean, Object errorObj);

    /**
     * 判断当前请求结果是否继续分发给回调
     */
    boolean shouldShowMessage(Context context, Object result, boolean showFailMsg);

    /**
     * 请求超时时的失败提示，当showFailMsg==true时调用此接口
     */
    void onNetworkEvent(Context context, boolean showFailMsg, String targetUrl, String data, Object errorObj, String msg);

    /**
     * 请求失败时的提示
     */
    void onFailureMessage(Context context, String targetUrl, String data, Object errorObj, String msg);
}

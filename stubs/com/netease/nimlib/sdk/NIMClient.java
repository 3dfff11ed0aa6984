// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：初始化，取各个服务（每种服务一个实例，数据都在 NimStore 里）。
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * 传入已保存的登录信息时自动登录。
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimStore.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimStore.options = options;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return NimStore.status;
    }

    /**
     * 打开或关闭收到消息时的通知栏提醒。
     */
    public static void toggleNotification(boolean on) {
        NimStore.notification = on;
    }
}

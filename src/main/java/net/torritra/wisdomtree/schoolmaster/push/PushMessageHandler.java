/*
 * Turns a notification's JSON into a PushMsgReceive using one shared Gson and routes it. An
 * arrival goes to the core PushDispatcher, and a tap goes to the schoolmaster PushDispatcher
 * together with the raw JSON. Both paths go through parse, which yields null for empty or
 * malformed input, so nothing is dispatched in that case.
 */
package net.torritra.wisdomtree.schoolmaster.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.schoolmaster.alipush.PushDispatcher;

/**
 * 极光推送的通知（JpushReceiver转成json）交给园长端的推送处理
 */
public class PushMessageHandler {
    private static PushMessageHandler instance = new PushMessageHandler();
    private Gson gson = new Gson();

    private PushMessageHandler() {
    }

    public static PushMessageHandler getInstance() {
        return instance;
    }

    /**
     * 通知到达：上报统计
     */
    public void onNotificationReceived(Context context, String json) {
        PushMsgReceive receive = parse(json);
        if (receive != null) {
            // Fully qualified because the imported name PushDispatcher already refers to the
            // schoolmaster alipush class.
            net.torritra.wisdomtree.core.utils.alipush.PushDispatcher.notifyReceived(context, receive);
        }
    }

    /**
     * 点击通知：按消息类型打开对应页面
     */
    public void onNotificationOpened(Context context, String json) {
        PushMsgReceive receive = parse(json);
        if (receive != null) {
            // The raw JSON is passed along with the parsed content, so the dispatcher can read
            // fields that PushMsgReceive does not map.
            PushDispatcher.getInstance().openPushMessage(context, null, receive.n_content, json);
        }
    }

    /**
     * Null or empty input returns null without calling Gson. Any parse exception is printed and
     * also turns into null, so callers only need a null check.
     */
    private PushMsgReceive parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, PushMsgReceive.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package net.torritra.wisdomtree.schoolmaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.schoolmaster.push.PushMessageHandler;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = JpushReceiver.class.getSimpleName();
    private static Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras may be null. bundleToString and parseNotification read from the bundle without a
        // null check.
        Bundle bundle = intent.getExtras();
        String jPushLogs = "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle);
        LogUtils2.debug(true, TAG, jPushLogs);

        String jPushAction = intent.getAction();
        // Only notification received and opened actions are forwarded. Every other push action is
        // logged and ignored.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(jPushAction)) {
            PushMsgReceive notificationMessage = parseNotification(bundle);
            // The parsed message is serialized back to a JSON string before it is handed to the
            // handler.
            PushMessageHandler.getInstance().onNotificationReceived(context, gson.toJson(notificationMessage));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(jPushAction)) {
            PushMsgReceive notificationMessage = parseNotification(bundle);
            PushMessageHandler.getInstance().onNotificationOpened(context, gson.toJson(notificationMessage));
        }
    }

    /**
     * 消息解析
     */
    private PushMsgReceive parseNotification(Bundle bundle) {
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String notificationExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        PushMsgReceive receive = new PushMsgReceive();
        receive.n_content = alert;
        receive.message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        // The extras JSON is parsed into PushMsgReceive.Extras. A missing EXTRA_EXTRA leaves
        // n_extras to whatever the gson instance returns for null input.
        receive.n_extras = gson.fromJson(notificationExtras, PushMsgReceive.Extras.class);
        // The dispatcher routes by the top-level fields, so the extras are copied there.
        if (receive.n_extras != null) {
            receive.t = receive.n_extras.t;
            receive.f = receive.n_extras.f;
            receive.o = receive.n_extras.o;
            receive.ac = receive.n_extras.ac;
            receive.acl = receive.n_extras.acl;
            receive.acs = receive.n_extras.acs;
            receive.m = receive.n_extras.m;
            receive.ts = receive.n_extras.ts;
        }
        return receive;
    }

    /**
     * 将消息体由Bundle组装成字符串
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so it is read with getInt. The other keys
            // are read as strings.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }

        }
        return sb.toString();
    }
}

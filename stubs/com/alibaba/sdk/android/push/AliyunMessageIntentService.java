// Stand-in for Alibaba Cloud Push's AliyunMessageIntentService (the SDK is served by no registry).
// A message for the app is an Intent started on this service: its action names the callback and its
// extras carry title, summary, extraMap (a Bundle of strings, or a JSON string for the opened and
// clicked actions), content, messageId, openType, openActivity and openUrl.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {
    static final String NOTIFICATION = "notification", MESSAGE = "message", OPENED = "opened",
            CLICKED_NO_ACTION = "clickedWithNoAction", REMOVED = "removed", IN_APP = "receivedInApp";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        switch (intent.getAction()) {
            case NOTIFICATION:
                onNotification(this, title, summary, toMap(intent.getBundleExtra("extraMap")));
                break;
            case MESSAGE:
                onMessage(this, new CPushMessage(title, intent.getStringExtra("content")));
                break;
            case OPENED:
                onNotificationOpened(this, title, summary, intent.getStringExtra("extraMap"));
                break;
            case CLICKED_NO_ACTION:
                onNotificationClickedWithNoAction(this, title, summary, intent.getStringExtra("extraMap"));
                break;
            case REMOVED:
                onNotificationRemoved(this, intent.getStringExtra("messageId"));
                break;
            case IN_APP:
                onNotificationReceivedInApp(this, title, summary, toMap(intent.getBundleExtra("extraMap")),
                        intent.getIntExtra("openType", 1), intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            default:
                break;
        }
    }

    static Map<String, String> toMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value == null ? null : value.toString());
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}

/*
 * Turns a received or opened push message into an analytics event. Both public entry points go
 * through track, which copies the message's t, ac and n_content fields into a JSON properties
 * object and passes it to SCHelperUtil under the event name. A null message sends no event.
 */
package net.torritra.wisdomtree.core.utils.alipush;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * 推送消息的统计：收到一条（notifyReceived）、点开一条（openPushTarget），带上动作和资讯类型
 */
public class PushMsgTracker {

    static final String EVENT_RECEIVED = "push_received";

    static final String EVENT_OPENED = "push_opened";

    public static void notifyReceived(Context context, PushMsgReceive push) {
        track(context, EVENT_RECEIVED, push);
    }

    public static void openPushTarget(Context context, PushMsgReceive push) {
        track(context, EVENT_OPENED, push);
    }

    private static void track(Context context, String event, PushMsgReceive push) {
        if (push == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("push_type", push.t);
            properties.put("push_ac", push.ac);
            // A null content is sent as an empty string, so the property is always present.
            properties.put("push_content", push.n_content == null ? "" : push.n_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put is only printed; the event is still sent with whatever properties were
        // added before the failure.
        SCHelperUtil.getInstance().track_JSONObject(context, event, properties);
    }
}

// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条通话记录：通话 id、类型、成员、时间、结果、接通时间、时长（秒），是否已结束。
 */
public class j {

    private long chatId;
    private AVChatType type = AVChatType.UNKNOWN;
    private List<String> members = new ArrayList<>();
    private long time;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private long acceptTime;
    private int duration;
    private boolean ended;

    /**
     * 服务器同步来的记录（JSON：chatId、type、members、time、state、duration），解析不了时为空记录。
     */
    public static j a(String json) {
        j record = new j();
        try {
            JSONObject obj = new JSONObject(json);
            record.chatId = obj.optLong("chatId");
            record.type = AVChatType.typeOfValue(obj.optInt("type"));
            JSONArray array = obj.optJSONArray("members");
            for (int i = 0; array != null && i < array.length(); i++) {
                record.members.add(array.getString(i));
            }
            record.time = obj.optLong("time");
            record.state = AVChatRecordState.valueOf(obj.optString("state", "Missed"));
            record.duration = obj.optInt("duration");
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            com.netease.nimlib.j.b_2.A("bad call record: " + json);
        }
        return record;
    }

    public long getChatId() {
        return chatId;
    }

    public int getDuration() {
        return duration;
    }

    public void a(AVChatType type) {
        this.type = type;
    }

    public void a(List<String> members) {
        this.members = members;
    }

    public void a(AVChatRecordState state) {
        this.state = state;
    }

    public void a(int duration) {
        this.duration = duration;
    }

    public void b(long time) {
        this.time = time;
    }

    public void c(long chatId) {
        this.chatId = chatId;
    }

    /** 接通时间 */
    public long c() {
        return acceptTime;
    }

    public void d(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    /** 标为已结束：时长不再由挂断通知算 */
    public void d() {
        ended = true;
    }

    public boolean e() {
        return ended;
    }
}

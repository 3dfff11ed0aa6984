/*
 * Decodes and encodes custom message attachments. parse turns the SDK's attach string into a
 * StickerAttachment or GIFAttachment according to its type. packData builds the matching envelope,
 * and both attachments' toJson use it.
 */
package com.torritra.wangyilibrary.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 自定义消息附件的 JSON：{"type":类型,"data":{...}}；认不出的类型返回 null。
 */
public class CustomAttachParser implements MsgAttachmentParser {
    public static final int TYPE_STICKER = 3;
    public static final int TYPE_GIF = 10;

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject object = new JSONObject(attach);
            JSONObject data = object.optJSONObject("data");
            // A missing data object becomes an empty one, so the opt getters below return "" or 0
            // instead of failing.
            if (data == null) {
                data = new JSONObject();
            }
            // A missing type reads as 0, which matches no case and yields null like any unknown
            // type.
            switch (object.optInt("type")) {
                case TYPE_STICKER:
                    return new StickerAttachment(data.optString("catalog"), data.optString("chartlet"));
                case TYPE_GIF:
                    return new GIFAttachment(data.optInt("gif_type"), data.optInt("resources_position"));
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

/*
 * Attachment for an animated image identified by gif_type and resources_position. toJson writes
 * them under the same keys that CustomAttachParser.parse reads, so a sent message decodes back to
 * the same values.
 */
package com.torritra.wangyilibrary.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.torritra.wangyilibrary.R;

import org.json.JSONObject;

/**
 * 动图消息：gif_type 为动图的种类（1 为小红花点赞），resources_position 为该种类里的第几张。
 */
public class GIFAttachment implements MsgAttachment {
    public static final int TYPE_PRAISE_FLOWER = 1;
    /**
     * Indexed by resources_position for the praise-flower type; it holds one drawable, so only
     * position 0 resolves.
     */
    private static final int[] PRAISE_FLOWER_GIFS = {R.drawable.wy_gif_praise_flower};

    private int gif_type;
    private int resources_position;

    public GIFAttachment(int gif_type, int resources_position) {
        this.gif_type = gif_type;
        this.resources_position = resources_position;
    }

    public int getGif_type() {
        return gif_type;
    }

    public int getResources_position() {
        return resources_position;
    }

    /** 动图的资源 id，没有对应的资源时为 -1 */
    public int getGIFResourceId(int gifType, int position) {
        // Looks up the arguments, not the fields; e.g. (1, 0) gives the flower drawable, while (1,
        // 1) or (2, 0) give -1.
        if (gifType == TYPE_PRAISE_FLOWER && position >= 0 && position < PRAISE_FLOWER_GIFS.length) {
            return PRAISE_FLOWER_GIFS[position];
        }
        return -1;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            data.put("gif_type", gif_type);
            data.put("resources_position", resources_position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachParser.TYPE_GIF, data);
    }
}

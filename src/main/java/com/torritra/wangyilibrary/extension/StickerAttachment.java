/*
 * Attachment naming a sticker by catalog and chartlet, serialized through
 * CustomAttachParser.packData with type TYPE_STICKER.
 */
package com.torritra.wangyilibrary.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 贴图消息：贴图所在的分类（catalog）和贴图名（chartlet）。
 */
public class StickerAttachment implements MsgAttachment {
    private String catalog;
    private String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null catalog or chartlet is
            // omitted and parse later reads it back as "".
            data.put("catalog", catalog);
            data.put("chartlet", chartlet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachParser.TYPE_STICKER, data);
    }
}

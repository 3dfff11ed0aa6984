/*
 * Serializable share payload with plain public fields and a lazily created map of extra key-value
 * points.
 */
package com.torvetia.plugin.sharelibrary.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一次分享的内容：平台名（Wechat、WechatMoments、QQ、QZone，空则让用户选）、标题、正文、
 * 缩略图（"/" 开头为本地路径，否则为网络地址）、链接，以及随分享上报的埋点属性。
 */
public class ShareBean implements Serializable {
    public String platform;
    public String title;
    public String content;
    public String thumb_pic;
    public String share_url;
    public HashMap<String, String> pointsMap;

    /**
     * Creates the map on first use; a repeated key replaces its earlier value.
     */
    public void addPoint(String key, String value) {
        if (pointsMap == null) {
            pointsMap = new HashMap<String, String>();
        }
        pointsMap.put(key, value);
    }
}

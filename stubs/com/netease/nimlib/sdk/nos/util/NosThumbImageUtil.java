// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

/**
 * NOS 缩略图地址。这里没有 NOS 图片服务，头像都在应用自己的服务器上：原图地址就是缩略图地址。
 */
public class NosThumbImageUtil {

    /**
     * The type, width and height are ignored; the SDK builds these into the URL as thumbnail
     * parameters.
     */
    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        return url;
    }
}

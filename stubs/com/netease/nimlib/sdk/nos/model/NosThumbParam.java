// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.nos.model;

/**
 * NOS 图片缩略图的参数。
 */
public class NosThumbParam {

    /** 缩略方式：Crop 裁剪到给定的宽高 */
    public enum ThumbType {
        Crop
    }
}

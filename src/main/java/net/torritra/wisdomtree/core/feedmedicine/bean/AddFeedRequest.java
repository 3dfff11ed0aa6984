package net.torritra.wisdomtree.core.feedmedicine.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 提交喂药接口
 *
 */
public class AddFeedRequest extends BaseRequest {

    /**
     * Field names are snake_case because they are serialized as the request keys.
     */
    public String content;          // 喂药内容
    public String feed_time;        // 喂药时间
    public ArrayList<PicInfo> pics; // 图片信息

    /**
     * One uploaded image, as a full-size url plus its thumbnail.
     */
    public static class PicInfo {
        public String url;                      // 上传的图片
        public String thumb;                    // 缩略图
    }
}

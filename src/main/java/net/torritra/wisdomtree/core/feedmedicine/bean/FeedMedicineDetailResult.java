package net.torritra.wisdomtree.core.feedmedicine.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 喂药申请详情
 *
 */
public class FeedMedicineDetailResult extends BaseResultV2 {

    public Data data;

    /**
     * Non-static inner class, so a plain instance exists only through an outer result object.
     */
    public class Data {
        public FeedDetailInfo feeds;
    }

    /**
     * Full detail of one application, including its images.
     */
    public static class FeedDetailInfo {
        public long feed_medicine_id; // 申请id
        public String full_name;       // 姓名
        public String content;         // 申请内容
        public String feed_time;       // 喂药时间
        /**
         * May be absent or empty when the application has no images.
         */
        public ArrayList<FeedPicInfo> pics;  // 图片列表，数组信息
    }

    public static class FeedPicInfo {
        public String url;
        public String thumb;
    }
}

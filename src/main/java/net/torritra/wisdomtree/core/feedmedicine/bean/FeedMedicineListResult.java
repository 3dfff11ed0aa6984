package net.torritra.wisdomtree.core.feedmedicine.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 喂药申请列表返回
 *
 */
public class FeedMedicineListResult extends BaseResultV2 {

    public Data data;

    /**
     * Non-static inner class that wraps the page of applications.
     */
    public class Data {
        public ArrayList<FeedInfo> feeds;
    }

    /**
     * One list row; this is the item type that FeedMedicineAdapter renders.
     */
    public class FeedInfo {
        public long feed_medicine_id; // 申请id
        public String child_name;      // 孩子名称
        public String child_avatar;    // 孩子头像
        public String content;         // 申请内容
        public String last_update_time;// 上次更新时间
        /**
         * When true, the adapter shows the red dot for this row.
         */
        public boolean is_new;
    }

}

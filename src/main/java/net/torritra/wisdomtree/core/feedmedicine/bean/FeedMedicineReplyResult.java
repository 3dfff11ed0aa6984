package net.torritra.wisdomtree.core.feedmedicine.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 喂药申请回复列表返回结果
 *
 */
public class FeedMedicineReplyResult extends BaseResultV2 {

    public Data data;

    public class Data {
        /**
         * May be absent or empty when there are no replies.
         */
        public ArrayList<ReplyInfo> replies;// 回复列表，数组信息
    }

    public static class ReplyInfo {
        public String user_avatar;  // 回复人头像
        public String user_name;    // 回复人姓名
        public String content;      // 回复内容
        public String create_time;  // 回复时间
    }
}

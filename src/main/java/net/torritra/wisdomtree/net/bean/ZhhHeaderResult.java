package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Header reply. Every field below depends on type, so read type first.
 */
public class ZhhHeaderResult extends BaseResultV2 {
    public ZhhHeaderData data;

    public class ZhhHeaderData {
        public String name; // 头像名字
        /**
         * Keep in step with ZhhInfo.type and ZhhListResult.WorkData.type, which use the same 0, 1
         * and 2 codes.
         */
        public int type; // 类型 0:居民,1:专栏,2:专辑
        public LiveStreamInfo stream;// 直播流地址
        public String headSculptureUrl; // 头像
        public ZhhHeaderClassify classifyList; // 类型集合
        public String introduction; // 签名
        public int praiseNum; // 点赞数
        public int attentionNum; // 关注数
        /**
         * For type 2 the flag is reversed: 0 means subscribed. A single "is followed" check that
         * ignores type will be wrong.
         */
        public int isAttention; // 是否已经关注 type=0:0:未关注,1:已关注 type=1:0:未关注,1:已关注 type=2:0:已订阅,1:未订阅
    }

    /**
     * Wraps the list in its own object, so the category list is reached through classifyList.list.
     */
    public class ZhhHeaderClassify {
        public ArrayList<ZhhHeaderClassifyItem> list; // 类型列表
    }

    public class ZhhHeaderClassifyItem {
        public int classifyId; // 类型id
        /**
         * Ids 0 and 1 are fixed pseudo-categories ("more" and "all"), not real categories.
         */
        public String classify; // 分类名 classifyId==0 classify:更多 classId==1 classify:全部
    }
}

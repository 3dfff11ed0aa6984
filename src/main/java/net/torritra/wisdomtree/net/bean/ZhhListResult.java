package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Paged list reply. Each entry's valid fields depend on its own type.
 */
public class ZhhListResult extends BaseResultV2 {
    public ZhhData data;

    public class ZhhData {
        public ArrayList<WorkData> worklist;
    }

    /**
     * Fields are valid only for the type they name. For example, readNum applies only when type ==
     * 0, and joinNum only when type == 1.
     */
    public class WorkData {
        public String coverUrl; // string 作品封面
        public String title; // string 作品标题
        public int id; // int 视频id/ 专栏(专栏id)
        public String create_time; // string 作品上传时间
        public int type; // int 类型 0:视频；1:专栏；2:专辑
        public int joinNum; // 类型==1，return int 订阅数
        public int readNum; // 类型==0，return int 阅读数
        public int status; // 类型==1在查看自己的专栏时有效，return 0:未订阅 1:已订阅
        public int classifyId; // 类型==0，return 类型 --0没有（安居宝贝：原大头贝贝）--1（安居动力：原贝贝成长）
        public String articleUrl; // 安居宝贝时否 && classifyId=0 return 文章链接
        /**
         * Any nonzero value means paid, so test against 0 rather than == 1.
         */
        public int isPayed; // 该视频是否已支付，0:没有支付；其他:支付
        /**
         * In cents: 100 is 1 yuan, so divide by 100 before showing yuan.
         */
        public int price; // 支付金额，按照分为单位，例：1元，这里是100
        public int num; // int 视频总集数
        public LiveStreamInfo stream;// 直播流地址
        public int praiseNum; // int 点赞数
    }
}

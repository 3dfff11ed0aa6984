package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Has its own code and message rather than extending BaseResult. currDate is a string.
 */
public class LiveInfo implements Serializable {

    public int code;
    public String message;
    public String currDate;
    public DataInfo data;

    /**
     * Serializable, so LiveInfo can be serialized with its data. As a non-static inner class it
     * also serializes its enclosing LiveInfo.
     */
    public class DataInfo implements Serializable {
        public String id;
        //直播流名称
        public String stream;
        //直播间标题
        public String roomTitle;
        //直播讲师
        public String title;
        //直播间封面
        public String liveCover;
        //推流地址
        public String rtmpPublishUrl;
        //拉流地址
        public String liveRtmpUrl;
        //直播图片
        public String snapShotImageUrl;
        public String playbackUrl;
        //直播类型 1.天翼直播，2第三方直播
        public String type;
        //直播状态 未开始：0，直播中：1, 结束:2 回放：3
        public String status;
        /**
         * type and status above are strings, so compare them as text, for example "1" for live.
         */
        public String createTimeStr;
        public String updatedAt;
        public String createdAt;
        public String hub;
        public String name;
        public boolean disabled;
        public String chatRoomInfo;
        //专家介绍
        public String introduction;
        //是否关注 1.已经 0 未关注
        public int isAttention;
        public int praiseNum;
        public int joinNum;
        public int joinPlaybackNum;
        //智慧值
        public int wisdomnumber;
        public int wisdomQuantity;
        public String headSculptureUrl;
        public int payModule;
    }
}

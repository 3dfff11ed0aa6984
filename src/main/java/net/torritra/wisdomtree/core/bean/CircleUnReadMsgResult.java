package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleUnReadMsgResult extends BaseResultV2 {
    public DataBean data;

    /**
     * type is private with no accessor, so only the deserializer can fill it.
     */
    public static class DataBean {
        public String fromUserAvatar;
        public int praiseNum;
        public int replyNum;
        public int systemNum;
        private int type;
    }
}

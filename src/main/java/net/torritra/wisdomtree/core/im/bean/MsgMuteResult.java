package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Mute operation result; check errCode before trusting status.
 */
public class MsgMuteResult extends BaseResultV2 {

    public DataBean data;

    public static class DataBean {
        /**
         * 0：成功，404无效的im平台
         */
        public int errCode;
        /**
         * 1：禁言，2取消禁言
         */
        public int status;
        public String errMsg;
    }
}

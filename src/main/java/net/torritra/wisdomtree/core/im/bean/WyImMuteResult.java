package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * The field data is typed as MsgMuteResult.DataBean, not this class's own DataBean.
 */
public class WyImMuteResult extends BaseResultV2 {
    public MsgMuteResult.DataBean data;

    public static class DataBean {
        public String errMsg;
        public int status;
    }
}

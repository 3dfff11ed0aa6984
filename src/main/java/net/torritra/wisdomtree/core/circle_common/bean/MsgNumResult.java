package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 消息拉取数量
 */
public class MsgNumResult extends BaseResultV2 {
    public MsgNumResultData data;

    /**
     * 消息数量
     */
    public static class MsgNumResultData {
        public int num; // 未读消息数量
        public int type;
    }
}

package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class KeywordPushResult extends BaseResultV2 {

    /**
     * Holds the push status that the server returns.
     */
    public PushInfo data;

    public class PushInfo {
        public int status;
    }
}

package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class KeywordPushRequest extends BaseRequest {

    /**
     * A default of -1 marks a status that was never set by the caller.
     */
    public int status = -1;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 收藏和点评请求基本bean
 */

public class CollectAndPraiseRequest extends BaseRequest {

    /**
     * Shared by collect, uncollect and praise calls; type picks the action.
     */
    public int type;
    public String contentId;
    /**
     * Defaults to an empty string so that it is never sent as null.
     */
    public String channelName="";
    public int maintype;
    public int userId;
    public int school_id;
    public int timeline_id;
    public int user_id;
}

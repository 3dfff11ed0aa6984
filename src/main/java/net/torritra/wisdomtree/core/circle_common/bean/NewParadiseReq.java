package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for a user's page; source tells the server where the call came from.
 */
public class NewParadiseReq extends BaseRequest{
    public int user_id;
    public boolean needsIsFriend;
    //(0:从排行榜，1:从主页)
    public int source;
    public int is_public;
}

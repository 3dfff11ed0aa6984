package net.torritra.wisdomtree.net.bean;

/**
 * Requests the visibility range groups for this user.
 */
public class RangeListRequest extends BaseRequest {
    public int user_id; //用户ID
}

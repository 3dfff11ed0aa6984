package net.torritra.wisdomtree.net.bean;

/**
 * 获取已邀请列表接口
 */
public class InvitedUserListRequest extends BaseRequest {

    /**
     * user_id selects whose invited list is fetched.
     */
    public int user_id;
}

package net.torritra.wisdomtree.net.bean;

/**
 * invate_status is 0 to accept the invitation and 1 to refuse it.
 */
public class RecommendRequset extends BaseRequest {
    /**
     * 邀请人id
     */
    public int user_id;
    /**
     * 被邀请人ID
     */
    public int baby_id;
    /**
     * 0 接受邀请 1 拒绝邀请
     */
    public int invate_status;

}

package net.torritra.wisdomtree.net.bean;

/**
 * 邀请
 */
public class InviteCancelRequest extends BaseRequest {

    /**
     * Identifies the invite to cancel.
     */
    public int invite_id; //邀请ID

}

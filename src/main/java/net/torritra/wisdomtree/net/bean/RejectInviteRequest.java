package net.torritra.wisdomtree.net.bean;

/**
 * invite_id selects the invitation to reject.
 */
public class RejectInviteRequest extends BaseRequest {
    public int invite_id;
}

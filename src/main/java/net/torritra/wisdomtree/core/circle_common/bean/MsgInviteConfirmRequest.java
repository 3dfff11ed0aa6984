package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Confirms an invite; both ids are sent.
 */
public class MsgInviteConfirmRequest extends BaseRequest {
    public String invite_id;
    public String msg_id;
}

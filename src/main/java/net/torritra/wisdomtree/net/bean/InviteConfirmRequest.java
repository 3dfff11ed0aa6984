package net.torritra.wisdomtree.net.bean;

/**
 * 同意或拒绝邀请
 */
public class InviteConfirmRequest extends BaseRequest {
    public int invite_id; //邀请ID
    /**
     * is_agree is 0 to refuse and 1 to agree.
     */
    public int is_agree; //0 拒绝 1同意
    public int subType; //邀请者subType
    public int inviteType;  //邀请类型

}

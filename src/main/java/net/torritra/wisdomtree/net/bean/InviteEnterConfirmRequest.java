package net.torritra.wisdomtree.net.bean;

/**
 * 同意或拒绝邀请
 */
public class InviteEnterConfirmRequest extends BaseRequest {
    public int userId;
    public int schoolId;
    public int classId;
    public int childId;
    /**
     * infoId identifies the entry invitation being answered.
     */
    public int infoId;

}

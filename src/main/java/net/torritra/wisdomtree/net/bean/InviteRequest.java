package net.torritra.wisdomtree.net.bean;

public class InviteRequest extends BaseRequest {

    //家长用户ID
    public int userId;
    //小孩ID
    public int childId;
    public String fromMobile;//邀请人的手机号码
    public String toMobile;//被邀请人的手机号码
    /**
     * subType is a String here but an int in other invite requests.
     */
    public String subType; //被邀请人的类型
}

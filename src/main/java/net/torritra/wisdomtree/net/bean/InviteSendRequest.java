package net.torritra.wisdomtree.net.bean;

/**
 * 发送邀请短信
 */
public class InviteSendRequest extends BaseRequest {

    public int user_id;
    /**
     * subtype is an int here, unlike the String subType in InviteRequest.
     */
    public int subtype;
    public String from_mobile;
    public String to_mobile;
}

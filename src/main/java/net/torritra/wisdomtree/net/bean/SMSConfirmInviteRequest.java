package net.torritra.wisdomtree.net.bean;

/**
 * 推荐好友和成员管理界面重新邀请  手机验证
 */

public class SMSConfirmInviteRequest extends BaseRequest {

    /*	string手机号码	true	true
    */
    public String mobile;

    /**
     * is_audio is an int flag.
     */
    public int is_audio;

}

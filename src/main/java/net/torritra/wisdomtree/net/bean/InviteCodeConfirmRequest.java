package net.torritra.wisdomtree.net.bean;

public class InviteCodeConfirmRequest extends BaseRequest {

    //用户id
    public int user_id;

    //邀请码
    public String code;

}

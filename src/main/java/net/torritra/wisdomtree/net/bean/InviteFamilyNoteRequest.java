package net.torritra.wisdomtree.net.bean;

public class InviteFamilyNoteRequest extends BaseRequest {

    //上京号
    public int user_id;
    //邀请人号码
    public String from_mobile;
    //被邀请人号码
    public String to_mobile;
}

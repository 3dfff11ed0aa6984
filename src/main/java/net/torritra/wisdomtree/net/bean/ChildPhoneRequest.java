package net.torritra.wisdomtree.net.bean;

public class ChildPhoneRequest extends BaseRequest {

    public String username;  //电话号码
    public int user_id;
    public int baby_id;     //小孩用户id
    public int invate_status;//（0-ios端邀请码显示 1-android端）
}

package net.torritra.wisdomtree.net.bean;

public class ChildNameUpdateRequest extends BaseRequest {
    public int baby_id;     //小孩用户id
    public String name;  //孩子昵称
    /**
     * Same meaning as in ChildInfoRequset.
     */
    public int invate_status;//（0-ios端邀请码显示 1-android端）
}

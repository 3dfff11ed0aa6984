package net.torritra.wisdomtree.net.bean;

public class ChildInfoRequset extends BaseRequest {
    public int baby_id;     //小孩用户id
    /**
     * 0 targets iOS display and 1 Android.
     */
    public int invate_status;//（0-ios端邀请码显示 1-android端）
}

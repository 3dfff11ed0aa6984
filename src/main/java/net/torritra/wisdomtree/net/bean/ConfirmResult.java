package net.torritra.wisdomtree.net.bean;

public class ConfirmResult extends BaseResult {
    public int code;
    public int childId;
    public int data;// 0-失败;1-看过;2-确认;
}

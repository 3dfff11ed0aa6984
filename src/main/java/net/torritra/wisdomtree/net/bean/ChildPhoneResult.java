package net.torritra.wisdomtree.net.bean;

public class ChildPhoneResult extends BaseResult {
    /**
     * 01 means success and 02 failure, read as ints.
     */
    public int code;//信息编码 01 success ! 02 failed !
    public String msg;
    public int child_id;
    public int invate_status;//激活状态

}

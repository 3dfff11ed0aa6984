package net.torritra.wisdomtree.net.bean;

public class CheckRestMobileResult extends BaseResult{
    /**
     * An int code, unlike the string codes in the V2 beans.
     */
    public  int code;//信息编码
    public  String msg;
}

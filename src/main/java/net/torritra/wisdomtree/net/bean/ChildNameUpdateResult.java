package net.torritra.wisdomtree.net.bean;

public class ChildNameUpdateResult extends BaseResult{
    /**
     * An int where 0 means success and 1 failure.
     */
    public  int code;//信息编码 0 success ! 1 failed !
    public  String msg;
}

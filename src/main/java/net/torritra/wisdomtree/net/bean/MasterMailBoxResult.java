package net.torritra.wisdomtree.net.bean;

public class MasterMailBoxResult extends BaseResult {
    /**
     * A string even though it holds a count, so parse it before doing arithmetic.
     */
    public String msg; // 消息个数
}

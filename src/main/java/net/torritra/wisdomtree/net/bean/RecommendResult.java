package net.torritra.wisdomtree.net.bean;

/**
 * code 1 means handled; 2 and 3 are the failure cases.
 */
public class RecommendResult extends BaseResult {
    /**
     * 1 处理成功 ，2 用户被禁用 ，3 没有此用户
     */
    public int code;
    public String msg;
}

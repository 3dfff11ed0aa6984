package net.torritra.wisdomtree.net.bean;

/**
 * Reply to YBaoQueryRequest. The meaning of code is not defined in this class.
 */
public class YBaoQueryResult extends BaseResult {
    /** 请求返回码 */
    public int code;
    /** 消息 */
    public String msg;
}

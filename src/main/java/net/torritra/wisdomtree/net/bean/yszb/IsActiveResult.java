package net.torritra.wisdomtree.net.bean.yszb;

/**
 * 是否激活回看功能接口
 */

public class IsActiveResult {

    /**
     * code
     * Integer
     * 0  不跳转，1 跳转
     */
    public int code;

    /**
     * code=0 时，以下msg内容有效
     * 0 表示不激活回看功能
     * 1 表示回看功能第一期
     * 2 表示回看功能第二期
     */
    public String msg;

}

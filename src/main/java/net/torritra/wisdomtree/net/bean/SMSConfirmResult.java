package net.torritra.wisdomtree.net.bean;

/**
 * 手机验证
 */

public class SMSConfirmResult extends BaseResult {
    public String title;
    public String content;
    /**
     * second is the remaining countdown for the code.
     */
    public int second;    //    剩下的时间
    public int expires_in;

}

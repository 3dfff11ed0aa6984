package net.torritra.wisdomtree.net.bean;

/**
 * expires_in is given in minutes, not seconds. For example, 5 means the code lasts 5 minutes.
 */
public class FindPasswordSmsResult extends BaseResult{

    public int expires_in;    //验证码有效时间，单位：分钟
    public String title;
    public String content;
}

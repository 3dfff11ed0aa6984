package net.torritra.wisdomtree.net.bean;

/**
 * Switch request chosen by type. It carries both user_id and school_id.
 */
public class MailBoxSwitchRequest extends BaseRequest {
    public int type; //1邮箱(R)2老师通知(R)
    public int user_id;
    public int school_id;
}

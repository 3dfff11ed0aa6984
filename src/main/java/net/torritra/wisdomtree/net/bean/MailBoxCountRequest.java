package net.torritra.wisdomtree.net.bean;

/**
 * 查询邮箱和老师通知是否有新消息（携带查询用户的ID）
 */
public class MailBoxCountRequest extends BaseRequest {

    /**
     * user_id stays 0 unless set.
     */
    public int user_id;
}

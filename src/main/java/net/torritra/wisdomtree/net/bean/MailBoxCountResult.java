package net.torritra.wisdomtree.net.bean;

/**
 * 邮箱是否有新消息和老师通知返回
 */
public class MailBoxCountResult extends BaseResult {

    /**
     * is_new_mailbox and is_new_notice are int flags, not booleans.
     */
    public int is_new_mailbox;
    public int is_new_notice;
}

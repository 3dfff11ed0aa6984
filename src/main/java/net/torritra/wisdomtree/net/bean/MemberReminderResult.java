package net.torritra.wisdomtree.net.bean;

/**
 * Only status decides whether to remind; 0 means no reminder.
 */
public class MemberReminderResult extends BaseResult{
    /**
     * 提醒的状态。0:不提醒；1：升级提醒；2：月度提醒；3：年度提醒。
     */
    public int status;

    /**
     * 提醒的内容。
     */
    public String msg;
}

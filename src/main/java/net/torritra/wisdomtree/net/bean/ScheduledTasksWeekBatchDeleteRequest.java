package net.torritra.wisdomtree.net.bean;

/**
 * week_id is a String here but an int everywhere else, so a batch delete probably sends several
 * ids joined into one string.
 */
public class ScheduledTasksWeekBatchDeleteRequest extends BaseRequest {
    public int user_id;
    public String week_id;

}

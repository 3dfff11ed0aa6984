package net.torritra.wisdomtree.net.bean;

/**
 * Reply to the batch delete request, with a message only.
 */
public class ScheduledTasksWeekBatchDeleteResult extends BaseResult {
    public String msg;

}

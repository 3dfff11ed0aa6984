package net.torritra.wisdomtree.net.bean;

/**
 * Returns the id of the new week, which the day requests use.
 */
public class ScheduledTasksWeekCreateResult extends BaseResult {
    public int week_id;

}

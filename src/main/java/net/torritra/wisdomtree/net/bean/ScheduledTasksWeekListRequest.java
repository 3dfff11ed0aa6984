package net.torritra.wisdomtree.net.bean;

/**
 * Paged week list, asking for 20 items per page starting from page 1.
 */
public class ScheduledTasksWeekListRequest extends BaseRequest {
    public int count = 20;
    public int page = 1;
    public int user_id;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Paged request for the days of one week.
 */
public class ScheduledTasksDayListRequest extends BaseRequest {

    public int user_id;
    public int class_id;
    public int week_id;
    /**
     * Asks for 20 items per page by default, with paging starting at page 1.
     */
    public int count = 20;
    public int page = 1;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Creates a week from its title and its start and end date strings.
 */
public class ScheduledTasksWeekCreateRequest extends BaseRequest{
    public String title;
    public String start_date;
    public String end_date;
    public int user_id;

}

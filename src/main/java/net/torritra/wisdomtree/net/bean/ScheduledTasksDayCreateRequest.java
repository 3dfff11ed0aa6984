package net.torritra.wisdomtree.net.bean;

/**
 * Request that creates one day inside a week; week_id links the day to the week it belongs to.
 */
public class ScheduledTasksDayCreateRequest extends BaseRequest {
    public int user_id;
    public int week_id;
    public String task_date = "";
    /**
     * Left null until the caller fills it, so an unset value is sent as null and not as an empty
     * string.
     */
    public String scheduled_task = null;

}

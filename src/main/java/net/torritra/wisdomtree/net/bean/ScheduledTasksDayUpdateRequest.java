package net.torritra.wisdomtree.net.bean;

/**
 * Update request; plan_id names the day to change, and its value comes from the create or list
 * results.
 */
public class ScheduledTasksDayUpdateRequest extends BaseRequest {
    public int plan_id;
    public int user_id;
    public String task_date = "";
    /**
     * Null by default, the same as in the create request.
     */
    public String scheduled_task = null;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Asks for the scheduled tasks of a single user.
 */
public class ScheduledTasksOfDayRequest extends BaseRequest {
    public int user_id;

}

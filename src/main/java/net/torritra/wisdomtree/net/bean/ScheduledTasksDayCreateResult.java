package net.torritra.wisdomtree.net.bean;

/**
 * Returns the plan_id of the new day, which the update request needs later.
 */
public class ScheduledTasksDayCreateResult extends BaseResult {
    public int plan_id;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Carries only a message string on top of the base result.
 */
public class ScheduledTasksDayUpdateResult extends BaseResult {
    public String msg;

}

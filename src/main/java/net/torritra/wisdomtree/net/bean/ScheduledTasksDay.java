package net.torritra.wisdomtree.net.bean;

import net.torritra.wisdomtree.net.JsonHelper;

/**
 * Response bean for one scheduled day; toString serialises the whole object to JSON through
 * JsonHelper, which makes it handy for logging.
 */
public class ScheduledTasksDay extends BaseResult {
    public String task_date = "";
    /**
     * Holds the day's task list as a single string; the ScheduledTask inner class describes one
     * entry in it.
     */
    public String scheduled_task;
    public int plan_id;

    /**
     * This is a non-static inner class, so every instance is tied to an outer ScheduledTasksDay.
     */
    public class ScheduledTask {
        public String start_time = "";
        public String end_time = "";
        public String content = "";

        @Override
        public String toString() {
            return JsonHelper.getInstance().toJson(this);
        }
    }

    @Override
    public String toString() {
        return JsonHelper.getInstance().toJson(this);
    }

}

package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * total_number is returned with the page so the caller can tell when every item has been loaded.
 */
public class ScheduledTasksDayListResult extends BaseResult {
    public List<Daily> daily;
    public int total_number;

    public class Daily {
        /**
         * Defaults to 0 when the response has no value for it.
         */
        public int local_week_id = 0;
        public int plan_id;
        public String task_date;
        public String scheduled_task;
    }
}

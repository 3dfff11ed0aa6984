package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Each WeekList entry carries the week_id that the day requests need.
 */
public class ScheduledTasksWeekListResult extends BaseResult {
    public List<WeekList> weekly;
    public int total_number;

    public class WeekList {
        public int week_id;
        public String title;
        public String start_date;
        public String end_date;
    }

}

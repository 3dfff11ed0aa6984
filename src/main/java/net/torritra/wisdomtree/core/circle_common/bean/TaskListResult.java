package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class TaskListResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskClass> developTasks;

    }

    /**
     * Distinct from the TaskClass types in other results; check the import.
     */
    public static class TaskClass implements Serializable {
        public int task_id;
        public String task_title;
        public String task_icon;
        /**
         * 0：报名启事
         * 1：极限挑战
         * 2：有模板的极限挑战
         */
        public int task_type;
        public String circle_id;
        public String end_date;//报名截止时间
        public String remain_time;
        /**
         * Entrant count comes as a String.
         */
        public String task_curr_num;//参赛人数
        public boolean got;
        public boolean finished;
        public int standard_task_id;
    }
}

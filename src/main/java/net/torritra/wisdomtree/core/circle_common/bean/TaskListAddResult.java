package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * excess and alert come with the template list, so a full quota can be shown with the list.
 */
public class TaskListAddResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskClass> templates;
        public boolean excess;
        public String alert;
    }

    /**
     * Distinct from TaskClassListResult.TaskClass despite the same name; imports must pick the
     * right one.
     */
    public static class TaskClass implements Serializable {
        public int task_id;
        public int standard_task_id;
        public String task_title;//任务名
        public String task_icon;//icon的url
        public int task_type;//任务
        public int join_num;//参赛人数
        public boolean got;
    }
}

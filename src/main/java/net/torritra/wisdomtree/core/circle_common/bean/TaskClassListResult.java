package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * TaskClass is Serializable, but the non-static TaskData wrapper is not.
 */
public class TaskClassListResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public ArrayList<TaskClass> developTasks;
    }

    public static class TaskClass implements Serializable {
        public int task_id;
        public String task_title;
        public ArrayList<String> user_avatar;
        /**
         * task_status is a String here, while other beans carry status as an int.
         */
        public String task_status;
        public String task_backdrop;
        public String circle_id;
        public String circle_name;
        /**
         * submit_num is text, so it is shown as given rather than used in arithmetic.
         */
        public String submit_num;//完成进度
        public boolean user_join;//用户是否加入
        public int psn_num;//集齐小朋友数量
        public int task_type;//任务错误码,用于区分是不是系统任务
    }
}

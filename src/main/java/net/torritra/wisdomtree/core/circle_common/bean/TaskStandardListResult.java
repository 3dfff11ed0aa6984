package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Both holders are static, so they can be built without an enclosing result.
 */
public class TaskStandardListResult extends BaseResultV2 {
    public TaskStandardData data;

    public static class TaskStandardData {
        public ArrayList<StandardListData> templates;
        public boolean excess;
        public String alert;

    }

    public static class StandardListData {
        /**
         * id and task_id are separate fields; do not use one for the other.
         */
        public int id;
        public int task_id;
        public String task_title;
        public String task_icon;
        public int join_num;
        public String end_date;
        public String task_send_word;
        public String task_require;
        public boolean commend;
        public String class_name;
        public String task_backdrop;
        public boolean publish;
        public String desc_url;
        /**
         * Reuses TaskDetailResult.TaskDesc, so both payloads change together.
         */
        public TaskDetailResult.TaskDesc task_desc;//任务补充说明
    }
}

package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * TaskChildren is Serializable but TaskChildrenData is not, so only single entries can be passed
 * through serialized channels.
 */
public class TaskChildrenResult extends BaseResultV2 {
    public TaskChildrenData data;

    public static class TaskChildrenData {
        /**
         * total_num is the server's full count and can be larger than progressList.size() for one
         * page.
         */
        public int total_num;
        public ArrayList<TaskChildren> progressList;
    }

    public static class TaskChildren implements Serializable {
        public int user_id;
        public String user_name;
        public String avatar;
        public String task_progress;
        public int task_status;
        public int child_id;
    }
}

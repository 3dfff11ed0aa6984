package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * When excess is true, alert holds the message to show instead of going on.
 */
public class TaskGetResult extends BaseResultV2 {
    public TaskData data;

    public static class TaskData {
        public boolean excess;//是否超过最大数量
        public String alert;
        public int task_id;//任务id
        public String circle_id;//圈子ID
        public int task_type;//任务类型
    }
}

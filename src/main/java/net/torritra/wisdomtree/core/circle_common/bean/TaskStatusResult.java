package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * records is a list of TaskStatusInfo, which must stay Serializable for this class to serialize.
 */
public class TaskStatusResult extends BaseResultV2 {
    public TaskStatusData data;

    public static class TaskStatusData implements Serializable {
        public String task_title;
        public String total_progress; //总的任务完成进度
        public String task_backdrop;
        /**
         * Only 0, 1 and 2 are listed.
         */
        public int type; //0为该动态是从群发来的任务发布;1为单发来的任务发布;2为该动态是任务动态事件的发布消息
        public int finish_psn_num; //该任务一共多少人完成了
        public String remaining_time_desc;//领取时间剩余描述
        public CircleV7Article.Author author;
        public ArrayList<TaskStatusInfo> records;
    }
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * TaskData and Author are non-static inner classes, bound to an enclosing result.
 */
public class TaskCompleteResult extends BaseResultV2 {
    public TaskData data;

    public class TaskData {
        public Author author;
        public int record_id;
        public int grow_num;//成长值积分
        public int flower_num;//享豆积分
        public int is_overdue;//是否过期任务
        public String task_progress;//此任务的文字进度
        public String task_title;//任务的标题
        public String task_backdrop;//任务背景图
        /**
         * Status codes run 1 to 5; a value outside that range has no listed meaning.
         */
        public int task_status;//任务当前状态 1-待完成，2-完成中，3-待审核，4-已完成，5-已驳回。
        public int curr_day;//第n天
        /**
         * With curr_day, this gives the day reached against the required count.
         */
        public int require_finish_num;//该任务要求的最少完成次数
    }

    public class Author {
        public int id;//发布人信息
        public int class_id;
        public int is_vip;
        public String avatar;
        public int sex;
        public int child_id;
        public String user_name;
        public int school_id;
    }
}

package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * All nested types are Serializable so the whole detail can be passed as one object.
 */
public class TaskDetailResult extends BaseResultV2 {
    public TaskData data;

    public static class TaskData implements Serializable {
        public TaskDetail task_detail;
    }

    public static class TaskDetail implements Serializable {
        public String task_title;
        public int require_finish_num;//完成次数
        public String task_require;//建议
        public String task_send_word;
        public int task_deadline;//任务期限
        public String end_date;
        /**
         * task_status is text, kept apart from the numeric task_done.
         */
        public String task_status;
        /**
         * Status is coded as 1, 3, 4 and 5; 2 has no listed meaning.
         */
        public int task_done;//5 任务驳回，4未完成，3待审核。1为完成（获赠）
        public int task_complete;//任务完成进度
        public String circle_id;//圈子id
        public int psn_num;//该任务一共多少人完成了
        public String desc_url;//任务补充说明链接地址
        /**
         * desc_type selects whether task_desc holds text only or text with pictures.
         */
        public int desc_type;//详细描述类型：0：文字，1：图文并茂
        public TaskDesc task_desc;//任务补充说明
        public int submit_psn_num;
        public boolean got;
        public boolean underway;
        public String task_backdrop;
        public int standard_task_id;// 任务原型id
        public boolean can_do;
        public int child_id;
        public String class_name;
        public int record_id;
        public TaskRole role;
        public boolean past_due;
        /**
         * user_avatar holds up to as many entries as the server sends; it can be null when nothing
         * came back.
         */
        public ArrayList<String> user_avatar;// 加入人的的头像集合
        public int not_submit_psn_num;
    }

    public static class TaskDesc implements Serializable {
        public String content;
        public ArrayList<CircleV7Article.Pic> pics;
    }

    /**
     * Flags that decide whether delete and share actions are offered.
     */
    public static class TaskRole implements Serializable {
        public boolean can_del;
        public boolean can_share;
    }
}

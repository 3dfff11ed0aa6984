package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * Serializable, so every field added here must be serializable too.
 */
public class TaskStatusInfo implements Serializable {
    public int record_id;//记录id
    /**
     * Kept as a String and sent back in TaskStatusRequest.query_time_milli to fetch the next page.
     */
    public String query_time_milli;//该条记录的查询时间点
    public String circle_id;
    public int task_id;
    public String create_time;//时间
    public int task_status;//任务当前状态 1-待完成，2-完成中，3-待审核，4-已完成，5-已驳回。
    public String task_progress;//此任务的文字进度
    public int is_overdue;//是否过期任务
    public CircleV7Article.Author author;
    public CircleV7Article.Content content;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * query_time_milli and size page through records; no_show_record_id leaves one record out.
 */
public class TaskStatusRequest extends BaseRequest {
    public String circle_id;
    public int task_id;
    public int user_id;
    public int size;
    public String query_time_milli;
    public int no_show_record_id;
    public int type;
    public int standard_task_id;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * standard_task_id links the join to its template as well as to task_id.
 */
public class TaskJoinRequest extends BaseRequest {
    public int task_id;
    public String circle_id;
    public int standard_task_id;//参赛的任务原型id
}

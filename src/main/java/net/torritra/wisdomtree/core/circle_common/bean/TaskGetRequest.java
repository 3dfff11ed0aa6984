package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Requests a task from the template given by standard_task_id.
 */
public class TaskGetRequest extends BaseRequest {
    public int origin;//任务但来源
    public int standard_task_id;//参赛的任务原型id
}

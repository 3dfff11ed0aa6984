package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * desc_type uses the same codes as TaskDetailResult.TaskDetail.desc_type.
 */
public class TaskSpecificationRequest extends BaseRequest {
    public int task_id;
    public int desc_type;
}

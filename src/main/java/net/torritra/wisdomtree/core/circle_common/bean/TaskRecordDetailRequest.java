package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Both task_id and record_id are needed to find one record.
 */
public class TaskRecordDetailRequest extends BaseRequest {
    public int task_id;
    public int record_id;
}

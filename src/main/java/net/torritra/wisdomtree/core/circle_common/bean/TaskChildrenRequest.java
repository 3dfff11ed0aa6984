package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * cur_num and page_size together drive paging of the progress list.
 */
public class TaskChildrenRequest extends BaseRequest {
    public String circle_id;
    public int task_id;
    public int query_type;
    public int cur_num;
    public int page_size;
}

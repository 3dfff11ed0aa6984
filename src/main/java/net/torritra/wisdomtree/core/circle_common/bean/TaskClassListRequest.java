package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Both curr_page and curr_num are sent, so callers may page by page number or by item offset.
 */
public class TaskClassListRequest extends BaseRequest {
    public String circle_id;
    public int task_status;
    public int curr_page;
    public int page_size;
    public int main_type;//加入了“0”表示返回上、中、下策的所有任务
    public int curr_num;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Page number only; the page size is left to the server.
 */
public class TaskStandardListRequest extends BaseRequest {
    public int curr_page;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * page_no and size page the hot topic list for one circle.
 */
public class TopicHotListRequest extends BaseRequest {
    public String circle_id;
    public int page_no;
    public int size;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged request for the filtered group messages of a single school.
 */
public class FilterGroupMessageRequest extends BaseRequest {
    public int page;
    public int school_id;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Cursor paging: loads size items relative to create_time_milli.
 */
public class FindAttentionRequest extends BaseRequest {
    public int size;
    public String create_time_milli;
}

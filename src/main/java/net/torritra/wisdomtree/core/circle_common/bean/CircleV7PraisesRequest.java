package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Praise page request: size entries before the create_time_milli cursor, filtered by type.
 */
public class CircleV7PraisesRequest extends BaseRequest {
    public String circle_id;
    public String target_id;
    public String create_time_milli;
    public int type;
    public int size;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Comment page request: size entries before the create_time_milli cursor.
 */
public class CircleV7CommentsRequest extends BaseRequest {
    public String create_time_milli;
    public String circle_id;
    public String article_id;
    public String parent_id;
    public int size;
}

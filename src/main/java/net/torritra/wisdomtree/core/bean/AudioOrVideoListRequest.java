package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Query for audio or video lists. The time fields are millisecond values sent as strings.
 */
public class AudioOrVideoListRequest extends BaseRequest {
    public String channel_id;
    public String content_id;
    public String create_time_milli;
    public int search_type;
    public int size;
    public String tag_id;
    public String text;
    public int type;
    public String update_time_milli;
    public String user_id;
}

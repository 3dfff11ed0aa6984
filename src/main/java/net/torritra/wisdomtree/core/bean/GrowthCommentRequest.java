package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 成长记录评论请求bean
 */

public class GrowthCommentRequest extends BaseRequest {

    /**
     * type chooses the comment action for this growth record.
     */
    public int type;
    public String comment_id;
    public int status_id;
    public int to_class_id;
    public int user_id;
    public String comment;
    public int to_user_id;
    public int to_child_id;
    public String mongo_timeline_id;
    /**
     * Picks the timeline store, together with mongo_timeline_id.
     */
    public String timeline_school_id;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 成长记录评论理由bean
 */

public class GrowthCommentResult extends BaseResult {

    /**
     * Fields sit directly on the result rather than under a data object.
     */
    public String comments;
    public String user_name;
    public String to_user_name;
    public String datetime;
    public String status_id;
    public int id;
    public int user_id;
    public int from_user_id;
    public String comment_content;
    /**
     * A String here, while to_user_id in the request is an int.
     */
    public String to_user_id;

}

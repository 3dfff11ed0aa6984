package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Sets or clears the top mark of a comment. The value goes in top.
 */
public class CircleCommentTopRequest extends BaseRequest {
    public String article_id;
    public String circle_id;
    public String comment_id;
    public int top;
}

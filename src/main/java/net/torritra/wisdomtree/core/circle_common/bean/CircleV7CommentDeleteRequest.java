package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * This request uses commentId, while circle_id is snake_case.
 */
public class CircleV7CommentDeleteRequest extends BaseRequest {
    public String circle_id;
    public String commentId;
}

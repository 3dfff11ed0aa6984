package net.torritra.wisdomtree.net.bean;

/**
 * num is the total like count after the action, and id is the like id.
 */
public class HotTopicsCommentLikeActionResult extends BaseResult {

    public int num;//总点赞数
    public String id;//点赞ID
}

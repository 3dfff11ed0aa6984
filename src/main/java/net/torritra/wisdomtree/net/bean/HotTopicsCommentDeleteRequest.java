package net.torritra.wisdomtree.net.bean;

/**
 * id holds either a praiseId or a commentId, so one request type serves both deletions.
 */
public class HotTopicsCommentDeleteRequest extends BaseRequest {

    public String id;// praiseId或者commentId
    public int userId;

}

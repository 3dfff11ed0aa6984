package net.torritra.wisdomtree.net.bean;

/**
 * Save request. replyUserId and replyChildId stay 0 when the comment is not a reply.
 */
public class HotTopicsCommentSaveRequest extends BaseRequest {

    /**
     * 发布留言
     */

    public int userId;
    public int targetId;
    public int replyUserId;
    public int replyChildId;
    public String content;

}

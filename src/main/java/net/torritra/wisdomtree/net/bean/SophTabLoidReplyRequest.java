package net.torritra.wisdomtree.net.bean;

/**
 * targetId must always be sent; replyUserId and replyChildId say who is being replied to.
 */
public class SophTabLoidReplyRequest extends BaseRequest {
    /**
     * 	博文 id（必传）
     */
    public int targetId;

    /**
     * 发送评论者 id 即用户 id
     */
    public int userId;

    public int replyUserId;
    /**
     * 回复内容
     */
    public String content;

    public int replyChildId;

}

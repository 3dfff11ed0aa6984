package net.torritra.wisdomtree.net.bean;

/**
 * Both ids default to 0.
 */
public class MsgSingleCommentRequest extends BaseRequest{
    /**
     * 评论 ID
     */
    public int commentId ;

    /**
     * 用户id
     */
    public int userId ;
}

package net.torritra.wisdomtree.net.bean;

/**
 * remindType selects the list: 0 comments, 1 praise, 2 the Paradise variant.
 */
public class MsgCommentOrPraiseRequest  extends BaseRequest{

    // 评论或点赞类型 0 表示评论，1表示点赞 ,2 微乐园
    public int remindType;

    /**
     * 用户id
     */
    public int userId ;

    /**
     * No defaults, so paging must be set by the caller.
     */
    public int pageSize;

    public int curPage;
}

package net.torritra.wisdomtree.net.bean;

/**
 * Paging has no defaults.
 */
public class MyCommentRequest extends BaseRequest{
    /**
     * 用户id
     */
    public int userId ;

    public int pageSize;

    public int curPage;
}

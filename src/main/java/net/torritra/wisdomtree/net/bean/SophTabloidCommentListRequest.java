package net.torritra.wisdomtree.net.bean;

/**
 * createTime is the cursor for paging: comments are requested relative to it, and size is the page
 * size.
 */
public class SophTabloidCommentListRequest extends BaseRequest{

    public  int targetId;
    public  int userId;
    /**
     * 逾期当前的评论时间
     */
    public String createTime;

    /**
     * 请求的数据条数
     */
    public int size;

}

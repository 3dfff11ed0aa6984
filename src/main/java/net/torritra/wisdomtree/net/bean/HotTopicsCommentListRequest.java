package net.torritra.wisdomtree.net.bean;

/**
 * Comment list request. createTime and sortType are passed as strings.
 */
public class HotTopicsCommentListRequest extends BaseRequest {

    /**
     * 获取留言列表
     */

    public String createTime;// 时间
    public int userId;
    public int targetId;
    public int size;
    public String sortType;
}

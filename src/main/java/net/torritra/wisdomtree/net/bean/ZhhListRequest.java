package net.torritra.wisdomtree.net.bean;

/**
 * Paged list request. curPage and pageSize default to 0 unless the caller sets them.
 */
public class ZhhListRequest extends BaseRequest {
    public int wisId; // 用户id
    public int userId; // 用户id(如家长)
    public int curPage; // 当前页
    public int pageSize; // 页面大小
    public int classifyId; // 类型ID
}

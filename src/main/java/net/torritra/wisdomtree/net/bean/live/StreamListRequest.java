package net.torritra.wisdomtree.net.bean.live;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paging request for the live stream list of one user.
 */
public class StreamListRequest extends BaseRequest {
    public int curPage; // 当前页
    public int pageSize;
    public int userId;
}

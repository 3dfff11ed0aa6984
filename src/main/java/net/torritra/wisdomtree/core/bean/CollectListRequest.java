package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 收藏列表请求基本bean
 */

public class CollectListRequest extends BaseRequest {

    /**
     * Paged request; curPage and pageSize default to 0 unless set.
     */
    public int userId;
    public int pageSize;
    public int curPage;
    public int maintype;
}

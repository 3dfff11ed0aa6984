package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paging: cur_num gives the position and page_size the count per page.
 */
public class GoodsListRequest extends BaseRequest {
    public int cur_num;
    public int page_size;
}

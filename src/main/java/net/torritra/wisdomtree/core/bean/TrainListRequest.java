package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paging request; curPage and pageSize are passed as given, with no range check.
 */
public class TrainListRequest extends BaseRequest {

    public int curPage;
    public int pageSize;
    public int userId;

}

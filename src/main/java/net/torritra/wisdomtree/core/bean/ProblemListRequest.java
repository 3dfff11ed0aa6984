package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged question list. None of the fields have defaults, so pageSize and curPage must be set.
 */
public class ProblemListRequest extends BaseRequest {

    /**
     * pageSize : 10
     * curPage : 1
     * userId : 1739024
     */

    public int pageSize;
    public int curPage;
    public int childId;
    public int userId;
}

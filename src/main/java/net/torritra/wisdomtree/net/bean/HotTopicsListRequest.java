package net.torritra.wisdomtree.net.bean;

/**
 * Latest topics request, paged by pageNo.
 */
public class HotTopicsListRequest extends BaseRequest {

    /**
     *
     * 分页获取最新热点专题
     */

    public int userId;
    public int pageNo;
}

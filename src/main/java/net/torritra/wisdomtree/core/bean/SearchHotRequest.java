package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Description：搜索：热搜和历史
 */
public class SearchHotRequest extends BaseRequest {
    //0 是孩子信息搜索，1是老师信息搜索
    public int user_id;
    //关键字
    public String query;
    //搜索查询起始结果
    public int curPage;
    //搜索段长度
    public int pageSize;
}

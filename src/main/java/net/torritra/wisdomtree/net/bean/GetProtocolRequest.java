package net.torritra.wisdomtree.net.bean;

/**
 * Protocol request. ctype 2 is for the education bill detail page and 1 covers all others.
 */
public class GetProtocolRequest extends BaseRequest {

    public int ctype; // 1-其他, 2-教育费账单详情页面
    public int schoolId;
}

package net.torritra.wisdomtree.net.bean.oa;

/**
 * Paged request. page_size starts at 20.
 */
public class SchoolNotificationRequest {

    /** 用户id eg. 1234 */
    public int user_id;
    /** 学校ID eg. 1200 */
    public int school_id;
    /** 每一页个数 eg. 20 */
    public int page_size = 20;
    /** 页码 eg. 1 */
    public int page;
}

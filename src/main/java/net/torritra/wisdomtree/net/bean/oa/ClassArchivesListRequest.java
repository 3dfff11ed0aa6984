package net.torritra.wisdomtree.net.bean.oa;

/**
 * Paged list of class archives. count starts at 20 per page.
 */
public class ClassArchivesListRequest {
    /** 班级ID eg. 1234 */
    public int class_id;
    /** 用户id eg. 1200 */
    public int user_id;
    /** 每一页个数 eg. 20 */
    public int count = 20;
    /** 页码 eg. 1 */
    public int page;
}

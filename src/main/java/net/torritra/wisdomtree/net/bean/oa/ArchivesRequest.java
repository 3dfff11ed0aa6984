package net.torritra.wisdomtree.net.bean.oa;

/**
 * Does not extend BaseRequest, unlike most requests here.
 */
public class ArchivesRequest {
    /** 孩子ID eg. 1234 */
    public int child_id;
    /** 用户id eg. 1200 */
    public int user_id;
}

package net.torritra.wisdomtree.net.bean.oa;

import java.util.Map;

/**
 * Edits one child's own archive. Keys in the user map are json_key values.
 */
public class StudentArchivesEditRequest {

    /** 孩子ID eg. 1234 */
    public int child_id;
    /** 登陆oa接口id eg. 1200 */
    public int user_id;
    /** 孩子档案 */
    public Map<String, String> user;
}

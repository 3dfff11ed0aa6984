package net.torritra.wisdomtree.net.bean.oa;

import java.util.List;
import java.util.Map;

/**
 * Each map holds one guardian's fields, keyed by the json_key values from ArchivesResult.Content.
 */
public class GuardianArchivesEditRequest {

    /** 登陆oa接口id eg. 1200 */
    public int user_id;
    /** 孩子ID eg. 1234 */
    public int child_id;
    /** 孩子档案 */
    public List<Map<String, String>> archives;
}

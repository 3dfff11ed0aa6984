package net.torritra.wisdomtree.net.bean.oa;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Deletes one archive, chosen by its id.
 */
public class ArchivesDeteleRequest extends BaseRequest {

    /** 登陆账号id eg. 1200 */
    public int user_id;
    /** 档案id eg. 1 */
    public int id;
}

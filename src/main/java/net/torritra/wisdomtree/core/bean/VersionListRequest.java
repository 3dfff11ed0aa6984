package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * client uses the codes in the comment below, so it must match the server's values.
 */
public class VersionListRequest extends BaseRequest {
    public int client;// 3：Android学生版, 4：iPhone学生版,5:老师 6:app

}

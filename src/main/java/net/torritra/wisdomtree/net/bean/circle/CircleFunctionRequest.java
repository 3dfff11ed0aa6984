package net.torritra.wisdomtree.net.bean.circle;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Requests the class-circle function area. is_whole is 0 or 1.
 */
public class CircleFunctionRequest extends BaseRequest {

    /** 是否有全校老师权限 0没有 1有 eg. 1 */
    public int is_whole;
    /** 用户ID eg. 1200 */
    public int user_id;
}

package net.torritra.wisdomtree.net.bean.circle;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for the class summary of one user.
 */
public class CircleClassInfoRequest extends BaseRequest {

    /** 用户id eg. 1200 */
    public int user_id;
}

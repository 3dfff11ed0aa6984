package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for one question by proId on behalf of userId.
 */
public class ProblemInfoRequest extends BaseRequest {

    /**
     * userId : 1739024
     * proId : 543948
     */

    public int userId;
    public int proId;
}

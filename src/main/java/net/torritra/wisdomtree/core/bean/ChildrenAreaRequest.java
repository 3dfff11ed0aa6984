package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for the children's area of the given user.
 */
public class ChildrenAreaRequest extends BaseRequest {
    public int userId;
}

package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for loading candidate personnel of a group.
 */
public class PersonnelListRequest extends BaseRequest {
    public int type;
    /*
     * im 群id
     * */
    public String tid;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Second-level category query for a type and a level-two type.
 */
public class SecondListRequest extends BaseRequest {


    /**
     * userId : 877
     * type : 1
     * typeLevelTwo : 1
     */

    public int userId;
    public int type;
    public int typeLevelTwo;
}

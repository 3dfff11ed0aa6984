package net.torritra.wisdomtree.net.bean.circle;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged request for in-park entries at one function position.
 */
public class CircleInParkRequest extends BaseRequest {
    public int user_id;
    public int funcPos;
    public int pageNo;
    public int pageSize;
}

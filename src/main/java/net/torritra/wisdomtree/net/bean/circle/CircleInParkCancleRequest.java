package net.torritra.wisdomtree.net.bean.circle;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Closes one in-park entry. The fields repeat those of the matching CircleInPark item.
 */
public class CircleInParkCancleRequest extends BaseRequest {
    public int user_id;
    public int canNum;
    public int totalNum;
    public int bizType;
    public int funcPos;
}

package net.torritra.wisdomtree.net.bean;

/**
 * 报名参加推广活动（携带报名用户的ID）
 */
public class JoinActivitiesRequest extends BaseRequest {

    /**
     * All four fields start at 0, so any field the caller does not set reads as 0.
     */
    public int user_id = 0;
    public int obj_id = 0;
    public int flower = 0;
    public int can_join = 0;
}

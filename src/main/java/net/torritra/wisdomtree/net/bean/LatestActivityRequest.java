package net.torritra.wisdomtree.net.bean;

/**
 * 查询最新活动信息（携带查询用户的ID）
 */
public class LatestActivityRequest extends BaseRequest {

    /**
     * Stays 0 if the caller does not set it.
     */
    public int user_id = 0;
}

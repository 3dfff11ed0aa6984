package net.torritra.wisdomtree.net.bean;

/**
 * 通知=》申请入园request
 */
public class InviteEnterNewRequest extends BaseRequest {
    /**
     * userId selects whose new entry notices are counted.
     */
    public int userId;

}

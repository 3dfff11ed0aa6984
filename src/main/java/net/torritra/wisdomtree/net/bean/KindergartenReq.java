package net.torritra.wisdomtree.net.bean;

/**
 * 幼儿园首页
 *
 */
public class KindergartenReq extends BaseRequest {
    /**
     * user_id stays 0 unless the caller sets it.
     */
    public int user_id;

    // 是否传递school_id到服务器 1传递，0不传递，默认0
    public int is_public;

}

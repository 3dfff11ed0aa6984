package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 关于我们Request
 */
public class AboutUsRequest extends BaseRequest {
    /**
     * The only parameter is the user.
     */
    public int user_id;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * userId is camelCase, unlike the user_id used elsewhere.
 */
public class WhiteListRequest extends BaseRequest {
    public int userId;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for share content for a circle; circle_id is a String here.
 */
public class ShareCircleRequest extends BaseRequest {
    public String circle_id;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Fetches a single content item by its content_id.
 */
public class FindDetailRequest extends BaseRequest {
    public String content_id;
}

package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Praise request; type is sent as given together with target_id.
 */
public class CircleV7ArticlePraiseRequest extends BaseRequest {
    public String circle_id;
    public String target_id;
    public int type;
}

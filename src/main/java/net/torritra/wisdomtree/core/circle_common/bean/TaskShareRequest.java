package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Shares one record within a circle.
 */
public class TaskShareRequest extends BaseRequest {
    public int record_id;
    public String circle_id;
}

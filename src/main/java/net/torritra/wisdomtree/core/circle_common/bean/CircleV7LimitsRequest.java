package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 权限请求参数
 */
public class CircleV7LimitsRequest extends BaseRequest {
    /**
     * The circle whose publish rights are asked for.
     */
    public String circle_id;
}

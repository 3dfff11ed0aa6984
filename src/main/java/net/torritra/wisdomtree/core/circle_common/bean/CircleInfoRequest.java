package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 好友圈详情请求参数（根据类ID查询班级好友圈）
 */
public class CircleInfoRequest extends BaseRequest {
    /**
     * Id of the circle to look up.
     */
    public String circle_id;
}

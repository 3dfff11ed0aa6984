package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * @Description: 校车详情，家长 校车详情请求接口
 */
public class SchoolBusDetailRequest extends BaseRequest {
    /**
     * Details for one child's bus.
     */
    public int schoolId;
    public int childId;
}

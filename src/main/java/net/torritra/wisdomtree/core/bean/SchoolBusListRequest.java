package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * @Description: 校车列表，家长 校车列表请求接口
 */
public class SchoolBusListRequest extends BaseRequest {
    /**
     * List of buses for one child.
     */
    public int schoolId;
    public int childId;
}

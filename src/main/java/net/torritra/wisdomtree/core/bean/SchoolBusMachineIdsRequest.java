package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * @描述: 使用校车IDS请求接口
 */
public class SchoolBusMachineIdsRequest extends BaseRequest {
    /**
     * Asks for the bus ids of one school.
     */
    public int schoolId;
}

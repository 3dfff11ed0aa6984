package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * @描述: 校车详情，家长 校车定位请求
 */
public class SchoolBusPositionRequest extends BaseRequest {

    /**
     * Position lookup by bus alias.
     */
    public String alias;
}

package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * @Description: 校车详情，家长 校车列表请求接口
 */
public class SchoolBusChildRequest extends BaseRequest {

    /**
     * Bus alias used as the lookup key.
     */
    public String alias;
}

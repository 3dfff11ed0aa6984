package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 是否激活回看功能接口
 */

public class IsActiveRequest extends BaseRequest {

    /**
     * pageType
     * 页面类型，首页固定为"1"
     */
    public String pageType;
}

package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-购买vip支付状态接口
 */
public class ZtPayStatusRequest extends BaseYszbRequest {
    public String orderNo;
}

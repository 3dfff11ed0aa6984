package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-生成购买vip订单接口
 */
public class ZtBuyVipListRquest extends BaseYszbRequest {
    public int userId;
    public int childId;// 宝宝id
}

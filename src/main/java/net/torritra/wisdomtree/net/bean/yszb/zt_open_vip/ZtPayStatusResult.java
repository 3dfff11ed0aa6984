package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-购买vip支付状态接口
 */
public class ZtPayStatusResult extends BaseResultV2 {

    public ZtPayStatusData data;

    public class ZtPayStatusData {
        /**
         * 1 means paid, 0 failed; vipEndTime is filled only when payment succeeded.
         */
        public int payStatus; // 0支付失败 1支付成功
        public String vipEndTime;// 开通服务有效期,截至时间，如果是支付成功就有这个字段
        /**
         * An empty list means every account was opened, not that none were.
         */
        public ArrayList<String> openList; // 已开通帐号,空是全部开通
        public String message;
    }
}

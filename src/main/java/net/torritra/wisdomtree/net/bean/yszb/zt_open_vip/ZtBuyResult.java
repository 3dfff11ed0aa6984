package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-购买视频查看权限
 */
public class ZtBuyResult extends BaseResultV2 {

    /**
     * Null when the response carries no data object.
     */
    public ZtBuyData data;

    public class ZtBuyData {
        public PayInfo payInfo;
        /**
         * 0 means success, so test result == 0 rather than treating nonzero as true.
         */
        public int result;// 购买结果 真实业务【0：成功 1：失败】
        public String reason;// 失败原因
    }

    /**
     * seqNo and sdkURL are handed on to start payment; both may be absent on failure.
     */
    public class PayInfo {
        public String seqNo;
        public String sdkURL;
    }
}

package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 微信支付完成后查询  支付成功还是失败
 */
public class PayStatusResult extends BaseResultV2 {
    /**
     * data may be null and must be checked before reading payStatus.
     */
    public PayStatus data;

    public class PayStatus {

        /*
             "payStatus" :  3    //1-待支付， 2-支付中，3-支付成功，4-支付失败，5-关闭， 6-退款
         */

        public int payStatus;

        /**
         * vipEndTime is a string as the server sends it; it is never parsed here.
         */
        public String vipEndTime;
    }
}

package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 去购买VIP
 */
public class BuyVipNewResult extends BaseResultV2 {
    /**
     * data stays null when the response carries no data object, so callers must check it before
     * use.
     */
    public BuyVipNew data;

    public class BuyVipNew {

        /*
            "result"     //单独看这个值判断  1表示成功  2失败;
            "reason"     //-1表示出错
            "payInfo":{
                    "seqNo"     //订单编号唯一订单号
                    "sdkURL"    //二维码链接地址
                }
         */

        public PayInfo payInfo;

        /**
         * Only result decides success; reason -1 marks an error.
         */
        public int reason;

        public int result;
    }

    public class PayInfo {

        public String seqNo;

        public String sdkURL;
    }
}

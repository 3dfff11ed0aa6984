package net.torritra.wisdomtree.net.bean.yszb;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 获取支付模板列表
 *
 */
public class PayTempLetsResult extends BaseResultV2 {

    /**
     * templetList may be null or empty when the server returns no templates.
     */
    public PayTempLets data;

    public class PayTempLets {

        /*
            "payNote": "提示缴费零钱不足哦！"
         */

        public List<PayTempLet> templetList;

        public String payNote;
    }

    public class PayTempLet {

        /*
            "isCheck": 0,   //是否选中，1-是，0-否
         */

        public int isCheck;

        /*
               "buyNum": 1,    //配置的购买数量
                 "discountNum": 0  //配置优惠数量
         */

        public int buyNum;

        /**
         * This count is configured separately from buyNum and is kept apart from it.
         */
        public int discountNum;


        /**
         * Spelled templetId here but payTempletId in BuyVipNewRequest, so names must be mapped by
         * hand.
         */
        public int templetId;

        public int templateType;

        /*
                "payAmount": "0.01",  //需要支付的总共费用
         */

        public String payAmount;

        /*
               "title": "连续包月",    //标题
         */

        public String title;
    }
}

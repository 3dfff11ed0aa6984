package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Activity order response. It is not Serializable itself, only GetOrderBean is.
 */
public class GetOrderResult extends BaseResult {

    /**
     * 活动订单
     */

    public GetOrderBean data;

    public class GetOrderBean implements Serializable {
        public String activityPhoto;// 活动头像
        public String activityTitle;// 活动标题
        public String activityEnd;// 活动结束时间
        /**
         * A string holding the codes 0 to 4. Compare it as text.
         */
        public String orderStatus;// 订单状态，0-待付款, 1-待使用, 2-已关闭, 3-已完成, 4-退款
        /**
         * A value other than "0" marks a paid activity. Show it only in the pending-payment and
         * closed states.
         */
        public String activityPrice;// 活动金额，只有待付款和已关闭状态显示，非0情况时代表此活动为收费活动，显示
        public String totalPrice;// 总金额
        public String verifyCode;
        public int orderNum;// 份数
        public String activityId;// 活动id
    }
}

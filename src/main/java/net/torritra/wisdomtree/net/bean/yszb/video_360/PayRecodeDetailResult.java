package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 支付记录详情
 */
public class PayRecodeDetailResult extends BaseResultV2 {
    public PayRecodeDetail data;

    public class PayRecodeDetail {
        //日均星豆=星豆数/30/次数
        public int beanNum;
        public String childName;
        public String orderNo;
        /**
         * payAmount is a double here but a String in PayTempLet, so the two need converting.
         */
        public double payAmount;
        public String payPersonAccount;
        public String payPersonName;
        public String payServiceEndTime;
        public String payServiceStartTime;
        public String payTime;
        public int payType;
        //支付方式  1-线下 2-微信 3-支付宝 4-微信 + 支付宝 5-苹果内购
        public int payWay;
        public String schoolCode;
        public String schoolName;
        public int platformType;//Int 平台类型 1:家长app;2:老师app;3:web后台,4:教育局后台,5:支付宝小程序 6:微信小程序
    }
}

package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class PayRecodesResult extends BaseResultV2 {
    public PayRecodes data;

    public class PayRecodes {
        /**
         * This may be null or empty when there are no records.
         */
        public List<PayRecode> payRecords;
    }


    public class PayRecode {
        //日均星豆=星豆数/30/次数
        public int beanNum;
        public double payAmount;
        public int payRecordId;
        /**
         * The lowercase "time" spelling differs from PayRecodeDetail, so the JSON keys differ too.
         */
        public String payServiceEndtime;
        public String payServiceStarttime;
        public int payStatus;
        public String payTime;
        public int payType;
        //1-线下支付  2-微信  3-支付宝  4-微信或者支付宝  5-苹果内购
        public int payWay;
        public String userAccount;
        public String username;
    }
}

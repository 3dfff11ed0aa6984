package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Response wrapper for a payment order; which channel fields are filled depends on payChannel, so
 * the unused ones stay null.
 */
public class PayOrderResult extends BaseResult {
    public PayOrderBean data;

    public class PayOrderBean implements Serializable {
        public String payChannel;// 支付渠道
        public String alipay_url;
        /**
         * {"weixin_appid":"<WEIXIN_APP_ID>",
         * "weixin_noncestr":"<NONCE_STR>",
         * "weixin_package":"Sign=WXPay",
         * "weixin_partnerid":"<PARTNER_ID>",
         * "weixin_prepayid":"<PREPAY_ID>",
         * "weixin_timestamp":<TIMESTAMP>,
         * "weixin_sign":"<SIGN>"}
         */
        public String weixin_appid;
        public String weixin_noncestr;
        public String weixin_package;
        public String weixin_partnerid;
        public String weixin_prepayid;
        /**
         * Held as a String here even though the sample JSON above shows the timestamp as a bare
         * number.
         */
        public String weixin_timestamp;
        public String weixin_sign;
        public String parterid;// 银联支付用
    }
}

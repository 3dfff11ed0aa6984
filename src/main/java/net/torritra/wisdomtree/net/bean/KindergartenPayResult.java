package net.torritra.wisdomtree.net.bean;

/**
 * 支付品类的获取
 */
public class KindergartenPayResult extends BaseResultV2 {

    public KindergartenPayData data;

    public class KindergartenPayData {
        public int result;
        public int payTool;
        public String message;
        public KindergartenPayInfo payInfo;
    }

    /**
     * Fields for starting the client payment. payNo is what KindergartenServiceQueryRequest sends
     * to query the payment status.
     */
    public class KindergartenPayInfo {
        public String appid;
        public String noncestr;
        public String Package;
        /**
         * Capitalized because package is a Java keyword and cannot be a field name.
         */
        public String prepayid;
        public String timestamp;
        public String sign;
        public String sdkURL;
        public String parterid;
        public String payNo;
    }
}

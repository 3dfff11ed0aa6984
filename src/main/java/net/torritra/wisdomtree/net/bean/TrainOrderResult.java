package net.torritra.wisdomtree.net.bean;

/**
 * 申请付费培训(立即报名)接口
 */

public class TrainOrderResult extends BaseResult {

    /**
     * data : {"message":"","payTool":0,"payInfo":{"prepayid":"2017050300006661","timestamp":"1493783602","parterid":"2017050300006661","noncestr":"20170507214341","body":"北京幼教培训100学前教育宝典","subject":"微信APP公众号支付","Package":"Sign=WXPay","sign":"<SIGN>","appid":"<WECHAT_APP_ID>"},"result":1}
     */

    public Data data;

    public class Data {
        /**
         * message :
         * payTool : 0
         * payInfo : {"prepayid":"2017050300006661","timestamp":"1493783602","parterid":"2017050300006661","noncestr":"20170507214341","body":"北京幼教培训100学前教育宝典","subject":"微信APP公众号支付","Package":"Sign=WXPay","sign":"<SIGN>","appid":"<WECHAT_APP_ID>"}
         * result : 1
         */

        public String message;
        /**
         * 0 is WeChat, 1 is Alipay and 2 is balance payment.
         */
        public int payTool;//0:微信，1:支付宝,2:余额支付
        /**
         * Carries the WeChat parameters; for other pay tools it may be absent.
         */
        public PayInfo payInfo;
        public int result;
    }


    /**
     * Field names must match the JSON keys exactly, including the spelling parterid and the
     * capital P in Package.
     */
    public class PayInfo {
        /**
         * 2、微信处理结果：
         {
         "parterid":"20170501000461283599",//商户号
         "noncestr":"20170501104816",
         "body":"标题",
         "subject":"详细",
         "Package":"Sign=WXPay",//固定值
         sdkURL:微信sdk地址
         "sign":"<SIGN>",//签名
         "appid":"<WECHAT_APP_ID>",//appid
         "timestamp":"1498108932",//时间
         "prepayid":"201705010000220"  //商户订单号
         }
         */
        public String parterid;
        public String noncestr;
        public String body;
        public String subject;
        /**
         * Documented as always Sign=WXPay.
         */
        public String Package;
        public String sign;
        public String sdkURL;
        public String appid;
        public String timestamp;
        public String prepayid;
        /**
         * Not in the documented WeChat sample; it is filled only when the server sends it.
         */
        public String payNo;

    }
}

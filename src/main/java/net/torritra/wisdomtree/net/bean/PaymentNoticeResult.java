package net.torritra.wisdomtree.net.bean;

public class PaymentNoticeResult extends BaseFinanceResult {
    public PaymentNoticeData data;

    public class PaymentNoticeData {
        /**
         * A result of 2 means the send did not happen because no phone number is bound.
         */
        public int result; // 返回结果 1、发送成功 2、未绑定手机号
        public String error;
    }
}

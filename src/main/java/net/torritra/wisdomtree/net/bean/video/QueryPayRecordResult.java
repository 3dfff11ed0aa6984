package net.torritra.wisdomtree.net.bean.video;

import java.io.Serializable;

/**
 * Not Serializable itself, although PayUserInfo declares Serializable.
 */
public class QueryPayRecordResult {

    public PayUserInfo payUserInfo;

    public PayRecordInfo payRecordInfo;

    public class PayUserInfo implements Serializable {
        public int vipStatus;// vip状态（0：非vip，1：是vip）
        public int remainDays;//剩余天数
        public String vipEndTime;//vip到期时间
    }

    public class PayRecordInfo{
        public String seqNo;
        public int status;
    }

}

package net.torritra.wisdomtree.net.bean;

/**
 * 支付状态查询接口
 */
public class KindergartenServiceQueryResult extends BaseResultV2 {

    public KindergartenServiceQueryData data;

    public class KindergartenServiceQueryData {
        /**
         * status is a numeric payment state, and message carries text alongside it.
         */
        public int status;
        public String message;
    }
}

package net.torritra.wisdomtree.net.bean;

public class DirectFlowResultV2 extends BaseResult {

    public String code;
    public String msg;
    public Data data;

    public class Data {

        /**
         * These fields sit on one flat Data object, with an int flag and a ValidityBean for each
         * service.
         */
        public int expireSeconds;
        public ValidityBean flow;
        public int isFlow;
        public ValidityBean video;
        public int isVideo;
        public ValidityBean onlineInquiry;
        public int isOnlineInquiry;
        public int isMoveVip;
        public ValidityBean moveVip;
        public int isZhsSelection;
        public ValidityBean zhsSelection;
        public String serviceEndTime;
        public String serviceStartTime;

        /**
         * 0：无权限，1：有权限，2：过期
         */

        public class ValidityBean {

            public String serviceStartTime;

            public int status;

            public String serviceEndTime;
        }
    }
}

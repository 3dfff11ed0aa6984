package net.torritra.wisdomtree.net.bean;

public class InviteCancelResult extends BaseResult {


    public String code;
    public String msg;
    public DataInfo data;


    /**
     * Every field is a String except needsSendSms, which is a boolean.
     */
    public class DataInfo {

        public String id;
        public String from_mobile;
        public String to_mobile;
        public String invite_type;
        public String status;
        public String expir_time;
        public String create_time;
        public String child_id;
        public String subtype;
        /**
         * When true, smsMessage holds the text for the SMS.
         */
        public boolean needsSendSms;
        public String smsMessage;
    }

}

package net.torritra.wisdomtree.net.bean;

public class ExtractCashResult extends BaseResultV2 {

    public Info data;

    public class Info {

        public int isSetPassword;
        public String phoneNum;
        public String bankCardNum;
        public String bankCardName;
        public String bankName;
        /**
         * Amounts and limits are held as float.
         */
        public float availableBalance;
        public float limitBatchMoney;
        public float limitDayMoney;
        public int limitDayNumber;
        public String limitDayMessage;
        public int accountType;
    }


}

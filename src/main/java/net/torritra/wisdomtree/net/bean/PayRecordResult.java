package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Paged list of payment records; count is the total number of records, not the size of this page's
 * list.
 */
public class PayRecordResult extends BaseFinanceResult {
    public PayRecordData data;

    public class PayRecordData {
        public int count;
        public ArrayList<PayRecordItem> list;

        public class PayRecordItem {
            public int feeId;
            public String name;
            public String payTime;
            public String className;
            /**
             * Any value other than 1 or 2 falls outside the two documented modes.
             */
            public int payMode;// 支付方式： 线上的1，线下的2
            /**
             * Amounts arrive as strings, so parse them before doing any arithmetic.
             */
            public String money;
            public String babyName;
        }
    }
}

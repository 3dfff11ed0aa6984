package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Paged fee list; count is the total, list holds the current page.
 */
public class PaytuitionResult extends BaseFinanceResult {
    public PaytuitionDataBase data;

    public class PaytuitionDataBase {
        public int count;
        public ArrayList<PaytuitionData> list;

        public class PaytuitionData {
            public int feeId;
            public String name;
            public String money;
            public String createTime;
            /**
             * Codes run 1 to 3; any other value is outside the documented states.
             */
            public int payStatus;// 状态： 1已缴费：2待缴费；3 失败
        }
    }

}

package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Detail of one fee; items breaks the total money down into named lines.
 */
public class PaytuitionfeeDetailResult extends BaseFinanceResult {
    public PaytuitionfeeDetailBase data;

    public class PaytuitionfeeDetailBase {
        public String createTime;
        public String babyName;
        public String className;
        public String money;
        public int payStatus;
        public ArrayList<PaytuitionfeeDetailData> items;
    }

    /**
     * Declared as a sibling of the base class rather than nested inside it.
     */
    public class PaytuitionfeeDetailData {
        public String name;
        public String money;
    }

}

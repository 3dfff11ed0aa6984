package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class MasterPayChildDetailResult extends BaseFinanceResult {
    public MasterPayChildDetailBase data;

    public class MasterPayChildDetailBase {
        public String babyName;
        public String className;
        public String name;
        public int payStatus;
        public String createTime;
        /**
         * money is a string in both classes, so parse it before summing the items.
         */
        public String money;

        public ArrayList<MasterPayChildDetailItem> items;
    }

    public class MasterPayChildDetailItem {
        public String name;
        public String money;
    }
}

package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Paged fee list; count is the server total, not the size of list.
 */
public class MasterPayListResult extends BaseFinanceResult {

    public MasterPayListBase data;

    public class MasterPayListBase {
        public int count;	//总数
        public ArrayList<MasterPayListItem> list;
    }

    /**
     * Amounts stay strings like the detail bean; status is an unlabelled int code.
     */
    public class MasterPayListItem {
        public int chargeId;		//收费ID
        public String name;	//名称
        public String className;		//班级名称
        public String createTime;	//时间
        public int totalNumber;
        public int onlineNumber;
        public String onlineMoney;
        public int offlineNumber;
        public String offlineMoney;
        public int status;
        public String totalMoney;
    }
}

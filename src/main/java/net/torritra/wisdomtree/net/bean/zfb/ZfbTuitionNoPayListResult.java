/*
 * Response for the arrears list: data carries the total owed, the debtor count and the reminder
 * state, plus one entry per unpaid fee.
 */
package net.torritra.wisdomtree.net.bean.zfb;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 园长 欠费列表
 */
public class ZfbTuitionNoPayListResult extends BaseResultV2 implements Serializable {

    public ZfbTuitionNoPayListData data;

    /**
     * These are non-static inner classes, so each instance keeps a reference to its enclosing
     * object. Every level is Serializable, so the whole tree serializes together.
     */
    public class ZfbTuitionNoPayListData implements Serializable {
        public ArrayList<ZfbNoPayData> list;
        public String oweMoney;// 欠费总额
        public int count;// 欠费人数
        public int isWarn;// 0-未全部催缴;1-已全部催缴

        public class ZfbNoPayData implements Serializable {
            public String feeId;
            public String name;
            public String babyName;
            public String className;
            public String money;// 金额
            public String createTime;// 欠费日期
            public int isWarn;// 0-未催缴;1-已催缴
        }
    }
}

package net.torritra.wisdomtree.net.bean.zfb;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 家长端 宝盒（支付流水）
 */
public class ZfbPayRecordResult extends BaseResultV2 {

    public ZfbPayRecordData data;

    public class ZfbPayRecordData {
        public int count;
        /**
         * A float sum; money fields elsewhere are strings, so convert before combining with them.
         */
        public float totalMoney;
        public ArrayList<ZfbPayRecordItem> list;

        /**
         * Inner class of the data class, so it needs an enclosing ZfbPayRecordData instance.
         */
        public class ZfbPayRecordItem {
            public String babyName;
            public String feeId;
            public String payTime;//  2017年4月3日  16:03
            public String name;// 收费名称：2017年学费（小（2）班）
            public String money;// 金额
            public String className;
            public String releaseTime;
            public int payMode;// 1 线上  2 线下
        }
    }

}

package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 园长（教务） 缴费信息
 */
public class ZfbPayTuitionHomeResult extends BaseResultV2 {

    public ZfbPayTuitionHomeData data;

    public class ZfbPayTuitionHomeData {
        public int owingNum;// 欠费人数
        /**
         * Float amount while the other money fields here are strings.
         */
        public float owingMoney;// 欠费
        public String monthOnline;// 某月线上总收费
        public String mothOffline;// 某月线下总收费
        public String benefit;// 总受益
        public String online;// 线上缴纳
        public String offline;// 线下缴纳
        public String balance;// 账户余额
        public String totalBenefit;// 园所收益
        public int billStatus;
    }
}

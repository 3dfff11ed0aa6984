package net.torritra.wisdomtree.net.bean;

/**
 * Tuition home summary; every money figure is a string and must be parsed before comparing or
 * adding.
 */
public class PayTuitionHomeResult extends BaseFinanceResult {
    public PayTuitionHomeData data;

    public class PayTuitionHomeData {
        public int owingNum;  // 待缴费欠费数
        /**
         * This flag selects among five display states, 0 to 4, not a yes/no answer.
         */
        public int billStatus; // 本月是否需要账单 value0:都不需要显示 1：两个都显示2：本月显示 3：上月显示 4：显示查看账单
        public String mothOffline;  // 本月线下
        public String monthOnline; // 本月线上
        public String online; // 所有线上
        public String offline; // 所有线下
        public String balance; // 账户余额
        public String totalBenefit; // 可用总优惠金额
        public String benefit; // 可用优惠卡

    }
}

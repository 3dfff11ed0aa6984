package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 财务金额
 *
 */
public class CardFinanceResult extends BaseResultV2 {

    public FinanceData data;

    public static class FinanceData {
        /**
         * The amounts are Strings, so formatting and units come with the response.
         */
        public String todayMoney;
        public String monthMoney;
        public String owedMoney;
        public int owedNumber;
    }
}

package net.torritra.wisdomtree.net.bean;

/**
 * Withdrawal response. data.result gives the outcome code.
 */
public class GetMoneyResult extends BaseFinanceResult {

    public GetMoneyData data;

    public class GetMoneyData {
        public String message;
        public int result;
    }
}

package net.torritra.wisdomtree.net.bean;

public class SHBankOpenAccountResult extends BaseFinanceResult {
    public SHBankOpenAccountData data;

    /**
     * result carries the outcome of opening the account.
     */
    public class SHBankOpenAccountData {
        public int result;
    }
}

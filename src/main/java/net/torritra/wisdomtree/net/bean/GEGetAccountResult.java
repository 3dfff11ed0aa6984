package net.torritra.wisdomtree.net.bean;

/**
 * Account lookup response. data holds the bound mobile, bank card and finance account type.
 */
public class GEGetAccountResult extends BaseFinanceResult {

    public GEGetAccountData data;

    public class GEGetAccountData {
        public String mobile;
        public String bankCard;
        public int financeType;
        public String financeAccount;
    }
}

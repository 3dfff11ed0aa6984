package net.torritra.wisdomtree.net.bean;

/**
 * Binding response. It echoes back the financeType and account that were bound.
 */
public class GePostAccountResult extends BaseFinanceResult {

    public GePostAccountData data;

    public class GePostAccountData{
        public int financeType;
        public String financeAccount;
        public String message;
        public int result;
    }
}

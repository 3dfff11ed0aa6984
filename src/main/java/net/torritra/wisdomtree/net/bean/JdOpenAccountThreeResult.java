package net.torritra.wisdomtree.net.bean;

// 京东开通银行账户返回结果
public class JdOpenAccountThreeResult extends BaseFinanceResult {

    /**
     * The open status is read from data.result, where 1 means done and 2 means still opening.
     */
    public SHBankOpenAccountData data;

    public class SHBankOpenAccountData {
        public int result; //  status{1 完成  2 开通中}
    }
}

package net.torritra.wisdomtree.net.bean;

/**
 * Result of a YBao pay request. Callers read status and reason together to tell success from
 * failure.
 */
public class YBaoPayResult extends BaseResult {
    /**
     * The five fields below are kept as plain strings exactly as returned, with no parsing in this
     * class.
     */
    public String merchantaccount;
    public String post_data;
    public String post_encrypt;
    public String order_id;
    public String ybao_api_url;
    /** 支付状态 */
    public int status;
    /** 返回原因 */
    public String reason;
}

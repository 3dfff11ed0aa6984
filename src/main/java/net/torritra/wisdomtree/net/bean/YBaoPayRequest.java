package net.torritra.wisdomtree.net.bean;

/**
 * Request for a YBao payment. Field names stay snake_case, as they appear to be the wire keys.
 */
public class YBaoPayRequest extends BaseRequest {
    /** 发送id */
    public int user_id;
    /** 商品描述 */
    public String pay_desc;
    /** 支付金额 */
    public int pay_money;
    /** 支付方式 */
    public String pay_type;
    /** 地址signature */
    public String mac;
}

package net.torritra.wisdomtree.net.bean;

/**
 * Asks for the state of one YBao order, given the user_id and order_id from YBaoPayResult.
 */
public class YBaoQueryRequest extends BaseRequest {
    /** 发送id */
    public int user_id;
    /** 支付订单号 */
    public String order_id;
}

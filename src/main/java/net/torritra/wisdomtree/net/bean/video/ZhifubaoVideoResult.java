package net.torritra.wisdomtree.net.bean.video;

/**
 * Payment parameters as received. Field names such as _input_charset match the response keys, so
 * they must not be renamed.
 */
public class ZhifubaoVideoResult {

    public String sign;
    public String seller_id;
    public String partner;
    public String out_context;
    public String _input_charset;
    public String subject;
    public String payment_type;
    public String notify_url;
    public String body;
    public String it_b_pay;
    public String service;
    public String sign_type;
    /**
     * The only numeric field here, held as a float.
     */
    public float total_fee;
    public String out_trade_no;
    public String rn_check;
    public String appenv;
    public String extern_token;
    public String goods_type;


}

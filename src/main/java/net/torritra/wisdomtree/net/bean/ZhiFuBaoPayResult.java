package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Order parameters for an Alipay payment. Every field is kept as a string, including total_fee.
 */
public class ZhiFuBaoPayResult extends BaseResult implements Serializable {
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String private_key;
    public String public_key;
}

package net.torritra.wisdomtree.net.bean;

/**
 * payChannel is a free-form string.
 */
public class PayOrderRequest extends BaseRequest{

    public int userId;

    public String orderId; //订单id

    public String payChannel;//支付渠道
}

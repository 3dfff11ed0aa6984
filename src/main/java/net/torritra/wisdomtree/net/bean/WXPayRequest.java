package net.torritra.wisdomtree.net.bean;

/**
 * Starts a payment; pay_money is an int and the class shows no unit for it.
 */
public class WXPayRequest extends BaseRequest {
	public int user_id;
	public int pay_money;
	public String pay_desc;
	public String mac;
}

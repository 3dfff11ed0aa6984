package net.torritra.wisdomtree.net.bean;

public class OrderPayYeePayRequest  extends BaseRequest {
	public int user_id; //用户id
	public String out_trade_no; //订单id
	public String pay_desc; //订单名称
	public double pay_money; //订单金额
	/**
	 * An empty value or wx means WeChat Pay.
	 */
	public String pay_type; // 支付银行卡，为空或者wx表示用户选的是微信支付
	public String mac; // mac地址
	public int type; // 支付类型 1-可签到活动，2-海归认证等
}

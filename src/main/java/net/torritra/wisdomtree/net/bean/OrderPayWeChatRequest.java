package net.torritra.wisdomtree.net.bean;

public class OrderPayWeChatRequest extends BaseRequest{
	public int user_id; //用户id
	public String out_trade_no; //订单id
	public String pay_desc; //订单名称
	/**
	 * The amount is a double, so it may carry float rounding.
	 */
	public double pay_money; //订单金额
	public String mac; // mac地址
	public int type; // 支付类型 1-可签到活动，2-海归认证等
}

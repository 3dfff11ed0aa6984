package net.torritra.wisdomtree.net.bean;

public class BuyOrRenewalsRequest extends BaseRequest {

	public int user_id;
	/**
	 * 1 means buy and 2 means renew; buy_number is the count for either.
	 */
	public int buy_type;// 购买或续费(1:购买 2:续费)
	public int buy_number;// 购买或续费的订阅个数
}

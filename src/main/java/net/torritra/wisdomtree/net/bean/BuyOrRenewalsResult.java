package net.torritra.wisdomtree.net.bean;

public class BuyOrRenewalsResult extends BaseResult {

	public int gold;// 金币数
	public int payed;// 已付金额
	public int owe;// 欠款
	/**
	 * -1 means not activated, 0 active and 1 expired.
	 */
	public int is_member;// 是否为金卡会员(-1:未激活 0:正常 1:过期)
	public String end_date;// 到期时间
}

package net.torritra.wisdomtree.net.bean;

/**
 * totalPrice is sent separately and is not derived here from orderNum and activityPrice.
 */
public class AddOrderRequest extends BaseRequest {
	/**
	 * 家长ID
	 */
	public int userId;

	/**
	 * 用户姓名
	 */
	public String userName;

	/**
	 * 用户手机号
	 */
	public String userMobile;

	/**
	 * 活动编号
	 */
	public String activityId;

	/**
	 * 报名人数
	 */
	public int orderNum;

	/**
	 * 活动价格
	 */
	public String activityPrice;

	/**
	 * 要支付的总价
	 */
	public String totalPrice;
}

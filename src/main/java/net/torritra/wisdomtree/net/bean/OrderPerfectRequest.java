package net.torritra.wisdomtree.net.bean;

/**
 * activityPrice excludes points.
 */
public class OrderPerfectRequest extends BaseRequest {
	public String activityId;  //活动ID
	public int orderNum;  //活动数量
	public String activityPrice; //活动总金额，不加积分时的
	public String userName;  // 用户姓名
	public String userMobile;  //用户手机号
	public String schoolName;  //用户所在学校名
	/**
	 * Currently only YEEPAY.
	 */
	public String payModel; //付费方式(微信，易宝支付之类),现在暂时只有YEEPAY
	public int userId; //用户id
}

package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * All fields are strings, including prices and counts.
 */
public class OrderPerfectBean implements Serializable {
	public String activityId;  //活动ID
	public String activityTitle;  //活动标题
	public String activityDesc;  //活动描述
	public String activityPhoto;  //活动图片
	public String address;  //活动地址
	public String startDate;  //活动开始时间
	public String endDate;  //活动结束时间
	public String contactMobile;  //活动联系电话
	public String evalutaionNum;  //立即报名几人
	public String specialPrice;  //活动成人价格
	public String retailPrice;  //活动价格
	public String storeName;  //商户/商家
	public String activityDetail;  // 活动描述详情
	/**
	 * Points redemption amount as a string.
	 */
	public String real_score_price;//多少积分可抵用可使用
}

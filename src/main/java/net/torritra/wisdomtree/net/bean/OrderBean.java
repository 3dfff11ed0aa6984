package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; prices are strings.
 */
public class OrderBean implements Serializable{
	public String activityDesc;  //活动描述
	public String activityPhoto;  //头像
	/**
	 * Order status code.
	 */
	public int orderStatus;  //订单状态
	public String activityId;  //活动ID
	public String orderId;  	//订单id
	public String orderTotalPrice; //订单总价
	public String activityPrice;  //活动价
	public String verifyCode;  //消费码
	public int orderNum;  //订单数
	public String createTime;  // 创建时间
	public String endDate;  //截止时间
	public String orderDetail;//订单订单详情
	public String activityUrl; //活动URL
	public String consumptionTimeStr; //消费时间(看需求是否有)
}

package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * data is null when the response omits it.
 */
public class OrderPerfectResult extends BaseResult {

	public SuccessOrderBean data;

	public class SuccessOrderBean implements Serializable{
		public int orderNum;  //购买数量
		public String orderDetail; //订单详情
		public String activityId;  // 活动ID
		public String orderPrice;  // 订单价格
		public String endTime;  //截止时间
		public String verifyCode;  //消费码
		public String activityUrl; //小程序跳转链接
		public String activityPhoto;  //活动图片

	}
}

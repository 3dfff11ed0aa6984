package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable payment summary carried to the pay screen.
 */
public class OrderPayInfobean implements Serializable {
	public String activityTitle;//标题
	public String activityDesc;//描述
	public String specialPrice;//活动价
	public int orderNum;//订单数量
	public String totalPrice;//总计
	public String activityPhoto;//图片路径
	public String orderId;//保存的订单Id
}

package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class OrderPayListResult extends BaseResult {
	/**
	 * items may be null when absent.
	 */
	public ArrayList<OrderPay> items;// 缴费列表
	public class OrderPay {
		public int pid;// 缴费项目id
		public String desc;// 相关介绍
		public String icon;// 图标
	}
}

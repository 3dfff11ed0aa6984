package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * count is the server total, not the page size.
 */
public class OrderListResult extends BaseResult{
	public OrderInfo data;


	public class OrderInfo{
		public int count; //总条数
		public ArrayList<OrderBean> list;
	}
}

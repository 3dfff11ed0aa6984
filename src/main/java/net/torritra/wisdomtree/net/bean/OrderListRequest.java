package net.torritra.wisdomtree.net.bean;

public class OrderListRequest extends BaseRequest{

	/**
	 * 1 in progress, 2 completed, 3 cancelled.
	 */
	public int  queryType;	//1 进行中，2已完成，3已取消
	public int curPage;
	public int pageSize;
	public int userID;

	public OrderListRequest() {

	}
}

package net.torritra.wisdomtree.net.bean;

public class OrderPayListRequest extends BaseRequest {
	/**
	 * user_id is sent as 0 unless set.
	 */
	public int user_id; //用户id
}

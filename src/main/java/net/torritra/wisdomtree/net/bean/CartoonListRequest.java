package net.torritra.wisdomtree.net.bean;

// 全部动漫请求
public class CartoonListRequest extends BaseRequest {
	/**
	 * parent_id selects the parent category and page the page number.
	 */
	public int parent_id;
	public int page;
	public int user_id;
}

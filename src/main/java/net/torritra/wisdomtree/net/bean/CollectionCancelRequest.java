package net.torritra.wisdomtree.net.bean;

public class CollectionCancelRequest extends BaseRequest {

	public int user_id;
	public int timeline_id;
	public int school_id;
	/**
	 * 0-取消家园互动收藏；1-取消晒娃内容收藏；
	 */
	public int type;// 类型
	public int maintype;

}

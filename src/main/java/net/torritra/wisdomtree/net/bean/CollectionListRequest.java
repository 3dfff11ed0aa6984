package net.torritra.wisdomtree.net.bean;

public class CollectionListRequest extends BaseRequest {

	public int user_id;
	public int school_id;
	public int type;// 类型
	public int maintype;
	public int offset;

}

package net.torritra.wisdomtree.net.bean;

public class ChangeStatusRequest extends BaseRequest {

	public int school_id; // 学校ID
	/**
	 * 0 closes the section and 1 opens it.
	 */
	public int status; // 状态值( 0:关闭美食专栏 1:开通美食专栏)
	public boolean can_comment;
	public boolean can_add_article;
	
}

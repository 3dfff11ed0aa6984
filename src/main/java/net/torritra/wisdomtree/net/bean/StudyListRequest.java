package net.torritra.wisdomtree.net.bean;

/**
 * 学习工具列表
 */

public class StudyListRequest extends BaseRequest {
	/**
	 * Paging uses page and size, filtered by category and age.
	 */
	public int type;
	public int cat_id;
	public int age_type_id;
	public int size;
	public int page;
}

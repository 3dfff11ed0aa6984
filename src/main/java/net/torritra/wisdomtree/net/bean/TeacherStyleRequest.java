package net.torritra.wisdomtree.net.bean;

/**
 * 老师风采
 */

public class TeacherStyleRequest extends BaseRequest {
	/**
	 * Paged by page and count.
	 */
	public int user_id;
	public int school_id;
	public int count;
	public int page;
}

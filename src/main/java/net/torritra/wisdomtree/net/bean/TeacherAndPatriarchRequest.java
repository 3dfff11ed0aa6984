package net.torritra.wisdomtree.net.bean;

/**
 * 老师家长联系方式
 **/

public class TeacherAndPatriarchRequest extends BaseRequest {
	/**
	 * Contact list for one class.
	 */
	public int user_id;
	public int class_id;
}

package net.torritra.wisdomtree.net.bean;

/**
 * Adds a named child to class_id, linked by the phone number in username.
 */
public class AddChildRequest extends BaseRequest {
	/**
	 * 班级id
	 */
	public int class_id;
	/**
	 * 新添加幼儿的姓名
	 */
	public String name;
	/**
	 * 手机号
	 */
	public String username;
}

package net.torritra.wisdomtree.net.bean;

/**
 * 老师信息更新
 *
 */

public class TeacheInfoUpdateRequest extends BaseRequest {
	public int user_id;
	public String username;
	public String name;
	public String class_ids;
	/**
	 * 1 updates name and 2 updates username.
	 */
	public int calltype;// 1:修改name字段  2:修改username字段
}

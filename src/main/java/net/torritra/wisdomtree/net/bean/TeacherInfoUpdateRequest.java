package net.torritra.wisdomtree.net.bean;

/**
 * 老师个人信息修改
 */

public class TeacherInfoUpdateRequest {

	public int user_id;
	public String avatar;
	public String name;
	public int sex;
	public String mobile;
	/**
	 * An int, so a password with non-digit characters cannot be held here.
	 */
	public int password;
	public String birthday;
	public String wall;//老师签名
}

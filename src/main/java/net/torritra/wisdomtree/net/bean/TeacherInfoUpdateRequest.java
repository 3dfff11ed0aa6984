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
	public String password;
	public String birthday;
	public String wall;//老师签名
}

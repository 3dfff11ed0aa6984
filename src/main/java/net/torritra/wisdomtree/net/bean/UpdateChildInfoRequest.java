package net.torritra.wisdomtree.net.bean;

/**
 * Updates a child's avatar and birthday for the user.
 */
public class UpdateChildInfoRequest extends BaseRequest {
	public int user_id;
	public String avatar;
	public String birthday;
	/** 0-班级信息 1-个人信息修改*/
	public int type = 1;
}

package net.torritra.wisdomtree.net.bean;

public class EditUserNameRequest extends BaseRequest {
	public String username;
	public int userId;
	public int childId;
	public int classId;
	public int schoolId;
	public int type;//title为0 编辑为1 己包含该班级则-1
}

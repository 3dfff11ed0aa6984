package net.torritra.wisdomtree.net.bean;

public class TeacherTabMoreRequest extends BaseRequest {
	public int user_id;
	public String userName;
}

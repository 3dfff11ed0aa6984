package net.torritra.wisdomtree.net.bean;

/**
 * 老师主页-主页头部信息
 */

public class TeacherHomePageHeadInfoRequest extends BaseRequest {
	public int user_id;
	/**
	 * Same type codes as TeacherHeadInfoRequest.
	 */
	public int type; //1:教师端 2：家长端 根据这个值去判断隐藏显示
}

package net.torritra.wisdomtree.net.bean;

/**
 * 老师主页-主页头部信息
 **/

public class TeacherHeadInfoRequest extends BaseRequest {
	public int user_id;
	/**
	 * 1 is the teacher app and 2 the parent app; the server hides some fields based on it.
	 */
	public int type; //1:教师端 2：家长端 根据这个值去判断隐藏显示 隐藏
}

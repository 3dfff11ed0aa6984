package net.torritra.wisdomtree.net.bean;

/**
 * 老师积分
 */
public class TeacherScoreRequest extends BaseRequest {
	public int user_id;
}

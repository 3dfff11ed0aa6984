package net.torritra.wisdomtree.net.bean;

/**
 * 老师积分
 */
public class TeacherScoreResult extends BaseResult {
	/**
	 * Single score value for the teacher.
	 */
	public int score;
}

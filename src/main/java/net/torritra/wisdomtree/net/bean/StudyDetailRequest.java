package net.torritra.wisdomtree.net.bean;

/**
 * 学习工具个体
 */

public class StudyDetailRequest extends BaseRequest {
	/**
	 * Identifies one study tool for the user given.
	 */
	public int type;
	public int study_id;
	public int user_id;
}

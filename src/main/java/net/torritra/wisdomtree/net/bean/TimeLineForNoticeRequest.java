package net.torritra.wisdomtree.net.bean;

public class TimeLineForNoticeRequest extends BaseRequest {
	public int user_id;
	/**
	 * Paged notice list for a class.
	 */
	public int page;//第几页
	public int class_id; // 班级id
}

package net.torritra.wisdomtree.net.bean;

public class CleanRedDotRequest extends BaseRequest {
	public int schoolId;
	public int userId;
	/**
	 * 消息类型： 0-通知提醒；1-人力（招聘）；2-采购（招标）；3-教务（排课）；4-财务（账单） 5-全部已读
	 * */
	public int ctype;
}

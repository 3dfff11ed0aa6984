package net.torritra.wisdomtree.net.bean;

/**
 * targetId is a string here but an int in WisdomTabloidPraiseRequest.
 */
public class WisdomTabloidPraiseReplyRequest extends BaseRequest {

	public int userId;
	public String targetId;//目标id
	public int targetType;//目标类型：1-班级动态；2-园所动态
}

package net.torritra.wisdomtree.net.bean;

/**
 * Praises a class or school post.
 */
public class WisdomTabloidPraiseRequest extends BaseRequest {

	public int userId;//用户id
	public int targetId; //目标id
	public int targetType; //目标类型：1-班级动态；2-园所动态
}

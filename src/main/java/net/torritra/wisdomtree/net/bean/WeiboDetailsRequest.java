package net.torritra.wisdomtree.net.bean;

/**
 * Pages the detail of a post; the mongo fields are for class timelines.
 */
public class WeiboDetailsRequest extends BaseRequest {
	public int page;
	public int object_id;
	public int type;
	public int user_id;
	public String mongo_timeline_id;// 班级时间轴id
	public String timeline_school_id;// 学校id，班级时间轴使用
}

package net.torritra.wisdomtree.net.bean;

// 微博、班级微博、班级时间轴删除
public class WeiboDeleteRequest extends BaseRequest {

	public int user_id;
	public int id;

	public String mongo_timeline_id;// 班级时间轴id
	public String timeline_school_id;// 学校id，班级时间轴使用

	/**
	 * type picks which id is used: 0 the mongo ids, 1 the int id.
	 */
	public int type;//0 mongo,1 遗留微博
}

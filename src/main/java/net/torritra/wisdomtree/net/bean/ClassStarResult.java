package net.torritra.wisdomtree.net.bean;

public class ClassStarResult extends BaseResult {

	public class TopUserInfo {
		public String name;// 名称
		public String score;// 积分
		public String avatar;// 头像
	}

	public int current_raking;// 当前排名
	public String ratio;// 超过txt
	public int score_diff;// 距离上一名差xxx徽章
	/**
	 * Despite its name, this holds a single user object, not a collection.
	 */
	public TopUserInfo list;// 上一名用户信息
}

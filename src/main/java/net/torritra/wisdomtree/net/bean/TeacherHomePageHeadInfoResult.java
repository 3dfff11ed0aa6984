package net.torritra.wisdomtree.net.bean;

/**
 * 老师主页-主页头部信息
 */

public class TeacherHomePageHeadInfoResult extends BaseResult {
	public String avatar;
	public String wall;//老师签名
	public String name;
	/**
	 * The comment counts this as fans, despite the name visit.
	 */
	public int visit;//92 粉丝数
	public int post_message;// 30, //本期发帖数
	public int to_praise;// 到底获赞数
	public int review;// 21, //本期评论数
	public int to_comment;// 到底评论数
	public int comment;//本期点赞数

}

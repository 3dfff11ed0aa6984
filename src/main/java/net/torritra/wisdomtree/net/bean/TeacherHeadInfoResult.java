package net.torritra.wisdomtree.net.bean;

/**
 * 老师主页-主页头部信息
 **/

public class TeacherHeadInfoResult extends BaseResult {
	/**
	 * The trailing sample numbers show typical values.
	 */
	public int comment;//692, //本期点赞数
	public String wall;//老师签名(副标题)
	public String avatar;
	public int visit;// 83, //本期访问数
	public int ranking;// 1, //本期审核通过的总排名
	public int level;// 1, //等级
	/**
	 * A string although the sample value is 0.
	 */
	public String flower;// 0, //本期收到的总花朵数
	public String name;// 老师名字
	public String flower_url;
	public String level_info;// "果苗" //等级名称
	public String flower_info;
	public TorveTiaLevelBean level_icon;

	public int review;// 21, //本期评论数
	public int to_praise;// 0, //本期总赞数
	public int to_comment;// 0, //本期总评论数
	public int post_message;// 0, //本期发帖数
}

package net.torritra.wisdomtree.net.bean;

/**
 * 获取用户信息（Paradise - 头像点击后）
 *
 */
public class ParadiseUserInfoRequest extends BaseRequest {
	// 用户id
	public int to_user_id;
	// 班级id
	public int to_class_id;
	// 学校id
	public int to_school_id;
	// 用户为宝宝家长，宝宝id
	public int to_child_id;
	/** 是否需要获取是否好友的标记 */
	public boolean needsIsFriend;
	/** 群id */
	public String circle_id;
}

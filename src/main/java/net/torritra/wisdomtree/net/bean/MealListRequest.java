package net.torritra.wisdomtree.net.bean;

/**
 * All three ids default to 0 when the caller does not set them.
 */
public class MealListRequest extends BaseRequest{
	public int school_id; // 学校id
	public int class_id; // 班级id
	public int user_id; // 用户id
}

package net.torritra.wisdomtree.net.bean;

/**
 * 查询其他人的信息
 *
 */
public class OtherInfoRequest extends BaseRequest {
	/**
	 * The target user's id.
	 */
	public int user_id;

}

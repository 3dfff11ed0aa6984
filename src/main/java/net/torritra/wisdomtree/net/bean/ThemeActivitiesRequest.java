package net.torritra.wisdomtree.net.bean;

/**
 * 专题活动
 */

public class ThemeActivitiesRequest extends BaseRequest {
	/**
	 * Only the user id is sent.
	 */
	public int user_id;
}

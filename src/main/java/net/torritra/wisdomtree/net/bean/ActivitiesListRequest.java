package net.torritra.wisdomtree.net.bean;

/**
 * page and count select one page of activities for user_id.
 */
public class ActivitiesListRequest extends BaseRequest {
	public int user_id;
	public int page;
	public int count;
}

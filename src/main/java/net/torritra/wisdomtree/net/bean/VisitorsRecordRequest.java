package net.torritra.wisdomtree.net.bean;

/**
 * Pages through the visitors to a user's profile.
 */
public class VisitorsRecordRequest extends BaseRequest {
	
	public int user_id;
	public int page;
}

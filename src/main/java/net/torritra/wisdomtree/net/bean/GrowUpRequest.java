package net.torritra.wisdomtree.net.bean;

/**
 * Growth page request for user_id as viewed by myuser_id.
 */
public class GrowUpRequest extends BaseRequest {

	public int user_id;
	public int myuser_id;


}

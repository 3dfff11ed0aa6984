package net.torritra.wisdomtree.net.bean;

/**
 * set_off and client_type are sent as they are.
 */
public class SectaryListRequest  extends BaseRequest{
	public int user_id;
	public int set_off;
	public int client_type;
}

package net.torritra.wisdomtree.net.bean;

/**
 * Asks who has and has not read a notice identified by id and type.
 */
public class UnreadNoticeRequest extends BaseRequest {
	public int type;
	public int user_id;
	public int id;
}

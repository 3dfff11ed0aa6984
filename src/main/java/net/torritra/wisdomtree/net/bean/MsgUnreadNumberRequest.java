package net.torritra.wisdomtree.net.bean;

/**
 * user_id is sent as 0 unless set.
 */
public class MsgUnreadNumberRequest extends BaseRequest{
	public int user_id;
}

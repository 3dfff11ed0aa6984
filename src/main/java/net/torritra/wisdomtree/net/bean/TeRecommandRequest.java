package net.torritra.wisdomtree.net.bean;

/*
 *  校园情报转发
 * */
// ---------校园消息转发------------
public class TeRecommandRequest extends BaseRequest {
	public int from_user_id;
	public int to_user_id;
	public String mobile;
}

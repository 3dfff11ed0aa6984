package net.torritra.wisdomtree.net.bean;

public class CommentRequest extends BaseRequest {
	public int user_id;

}

package net.torritra.wisdomtree.net.bean;

public class ImEventRequest extends BaseRequest {

	/**
	 * 接收消息人
	 */
	public String receiver_id;
	/**
	 * 评论或者点赞（0点赞 1评论）
	 */
	public int type;
}

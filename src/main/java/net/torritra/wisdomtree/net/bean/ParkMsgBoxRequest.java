package net.torritra.wisdomtree.net.bean;

public class ParkMsgBoxRequest extends BaseRequest {
	public int userId;
	/**
	 * Leave createTime at 0 on the first fetch; afterwards send the newest message's timestamp.
	 */
	public int version = 1;
	// 时间戳 第一次拉取留空，除了第一次拉取，都要传最新消息的时间戳
	public long createTime;
}

package net.torritra.wisdomtree.net.bean;

/**
 * 直播流状态请求
 */

public class StreamStatusRequest extends BaseRequest {
	/**
	 * The stream id is a string, while the user and child ids are ints.
	 */
	public String id;
	public int userId;
	public int childId;
}

package net.torritra.wisdomtree.net.bean;

/**
 * IM未读消息查询接口
 */
public class ImUnreadMsgRequest extends BaseRequest {

	
	/**
	 * Sends only the BaseRequest fields; this class adds no parameters.
	 */
	public ImUnreadMsgRequest() {
	}
}

package net.torritra.wisdomtree.net.bean;

public class InviteResult extends BaseResult {

	/**
	 * Values 1, 2 and 3 select which page opens.
	 */
	public int code;//	打开页面类型1：邀请页面 2: 邀请二维码页面 3: 园长直播聊
	
}

package net.torritra.wisdomtree.net.bean;

/**
 * expires_in is the countdown length shown before a new code can be requested.
 */
public class SendSMSCodeResult extends BaseResult {
	
	/** 倒计时过期时间 **/
	public int expires_in;

}

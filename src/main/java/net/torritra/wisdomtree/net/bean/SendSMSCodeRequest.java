package net.torritra.wisdomtree.net.bean;

/**
 * is_audio is 0 for a text message and 1 for a voice message.
 */
public class SendSMSCodeRequest extends BaseRequest {
	/*** 注册的用户 id */
	public int user_id;
	/*** 注册的手机号码 */
	public String mobiles;
	/***
	 * 是否通过语音方式发送
	 * 0否
	 * 1是
	 */
	public int is_audio;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Flags sent as login begins.
 */
public class UserLoginBegin extends BaseResult{
	public int user_regist_type;// 用户是否在新注册
	public int user_logout;// 用户是否在离线
	public int user_cache;// 用户在缓存
	public String user_message;// 消息提醒
}

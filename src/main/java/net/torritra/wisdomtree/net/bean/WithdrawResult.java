package net.torritra.wisdomtree.net.bean;

/**
 * Withdraw outcome is reported in data, with a code and a message.
 */
public class WithdrawResult extends BaseResultV2{

	public Info data;
	
	public class Info{
		public String message;//消息
		public int result;//返回码
	}
}

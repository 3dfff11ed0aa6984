package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class OrderPayWeChatResult extends BaseResult {

	/**
	 * data is a list; callers read its entries.
	 */
	public ArrayList<WeChatResult> data;
	public class WeChatResult{
		public String noncestr;
		public int retcode;
		public String retmsg;
		public String appid;

	}
}

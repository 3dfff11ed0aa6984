package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * from_user reuses the full UserInfo type.
 */
public class WeiboGetResult extends BaseResult {
	public UserInfo from_user;
	public String content;
	public String date;
	public List<IMG> pics;
	public int id;

	public class IMG {
		public String thumb_pic;// String 图片地址
		public String original_pic;
	}
}

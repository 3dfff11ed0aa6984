package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Does not extend BaseResult; MsgData and QiNiu are not referenced by the top-level fields.
 */
public class ParkMsgBoxResult {
	public int code;
	public ArrayList<Reply> data;

	public class QiNiu {
		public String qiniuDomain;
		public String qiniuBucket;
	}

	public class Reply {
		public String id;
		public String from;
		public String to;
		public String from_user_avatar;
		public String fromName;
		public int parkType;
		public String postId;
		public String postAddress;
		public int postType;
		public String postText;
		public String postPic;
		public String postVideo;
		public String domain;

		// 1 文章回复消息 2 点赞 3 评论
		public int type;
		public String content;
		public boolean read;
		public String readTime;
		public long createTime;

	}

	public class MsgData {
		public QiNiu qiNiu;
		public ArrayList<Reply> replys;
	}
}

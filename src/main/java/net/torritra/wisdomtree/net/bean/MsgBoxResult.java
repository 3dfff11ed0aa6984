package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Does not extend BaseResult, so it has no shared result fields.
 */
public class MsgBoxResult{

	public ArrayList<MessageItem> remind_list;

	/**
	 * timeline_school_id is a string while the other ids are ints.
	 */
	public class MessageItem {
		public int type ;
		public int user_type;
		public int id;//消息id
		public String timeline_school_id; //article_school_id
		public int class_id;
		public int sex;
		public int object_id;
		public int comment_id;
		public int praise_id;
		public int to_child_id;

		public String class_name;
		public String object_content;
		public String object_pic;
		public String video_name;
		public String bucket;
		public String domain;//图片路径
		public String comment_content;
		public String create_date;
		public int from_user_id;
		public String from_user_name;
		public String from_user_avatar;
		/**
		 * Spelled form_child_id, and the name must match the server key exactly.
		 */
		public int form_child_id;
		/**
		 * Read flag as an int code.
		 */
		public int state;//是否已读
		public String mongo_timeline_id;//家园 timeline id
		public int is_member;
		public int to_user_id;
		public String to_user_name;
		public String to_user_avatar;
		public int classification ;
	}
}

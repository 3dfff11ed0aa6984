package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Unread readers are grouped by class with a total; read readers are a flat list.
 */
public class UnreadNoticeResult extends BaseResult {

	public List<Unread> unread;
	public List<Read> read;

	public class Unread {
		public String class_name;
		public int total;
		public List<User> user;
	}

	public class Read {
		public String avatar;
		public int user_id;
		public String name;
	}

	public class User {
		public String avatar;
		public int user_id;
		public int sex;
		public String name;
	}
}

package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class CommentResult {

	/**
	 * Starts as an empty list, so a newly built instance has no items instead of null.
	 */
	public ArrayList<CommentBean> item = new ArrayList<CommentResult.CommentBean>();

	public class CommentBean {
		public int id;
		public String create_time;
		public String content;
	}
}

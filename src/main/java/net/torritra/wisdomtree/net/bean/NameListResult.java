package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class NameListResult extends BaseResult {
	/**
	 * Both lists start empty, so they are non-null unless the parser replaces them with null.
	 */
	public ArrayList<UserInfo> teacher = new ArrayList<UserInfo>();
	public ArrayList<Group> users = new ArrayList<Group>();

	/**
	 * One child together with that child's parents.
	 */
	public class Group {
		public UserInfo children;
		public ArrayList<UserInfo> parent;
	}
}

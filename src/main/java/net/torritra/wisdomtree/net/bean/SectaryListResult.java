package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * list may be null when the response leaves it out.
 */
public class SectaryListResult extends BaseResult {
	public class Sectary {
		public String  headurl;
		public String title;
		public String content;
		public String send_time;
	}
	public ArrayList<Sectary> list;
}

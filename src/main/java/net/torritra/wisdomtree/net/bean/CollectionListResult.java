package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class CollectionListResult extends BaseResult {

	public class Collection {
		public int id;
		public String cover;
		public String title;
		public String summary;
		public String createTime;
		public String visitNum;
		public String startTime;
	}
	
	public class Data {
		public ArrayList<Collection> collect_list;
	}

	public Data data;
}

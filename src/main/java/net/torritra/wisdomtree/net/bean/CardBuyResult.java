package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class CardBuyResult extends BaseResult{

	/**
	 * Each item carries a product id, a description and an icon.
	 */
	public ArrayList<Item> items;

	public String alihelp_url;
	public String wechathelp_url;

	public class Item {
		public int pid;
		public String desc;
		public String icon;
	}
}

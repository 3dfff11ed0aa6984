package net.torritra.wisdomtree.net.bean;

/**
 * Every field is a string, user_id included.
 */
public class WebViewUrlBean {
	public String user_id;
	public String element;
	public String event;
	public String avatar;
}

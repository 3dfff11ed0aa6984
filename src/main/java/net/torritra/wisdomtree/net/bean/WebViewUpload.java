package net.torritra.wisdomtree.net.bean;

/**
 * data is an array of strings next to code and msg.
 */
public class  WebViewUpload {
	public String code;
	public String [] data;
	public String msg;
}

package net.torritra.wisdomtree.net.bean;

/**
 * The fields come back as plain ints and a message.
 */
public class SmSiginResult extends BaseResult {
	public int status;
	public int order;
	public int growth;
	public int score;
	public int time;
	public String msg;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Pages records with limit and pages.
 */
public class WisdomDouRecordRequest extends BaseRequest {
	
	public int limit;
	public int user_id;
	public int pages;
}

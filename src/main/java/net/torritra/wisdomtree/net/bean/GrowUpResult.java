package net.torritra.wisdomtree.net.bean;

/**
 * Growth page response. The field is spelled avater and that spelling must be kept.
 */
public class GrowUpResult extends BaseResult {

	public String wall_url;
	public String name;
	public String share_url;
	public int is_member;
	public String wall;
	public String url;
	public int visit;
	public int month;
	public String avater;
	public int is_show;
	public int year;

}

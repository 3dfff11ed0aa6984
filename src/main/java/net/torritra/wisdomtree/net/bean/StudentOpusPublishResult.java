package net.torritra.wisdomtree.net.bean;

/**
 * 晒娃投稿
 *
 */

public class StudentOpusPublishResult extends BaseResult {
	/**
	 * An agreed identifier that the app handles itself; it is not a network address.
	 */
	public String url; //url请求路径(和app约定后的一个url,和网络无关)
	public String author;// # author(作者)
	public int id;// # id(数据id)
}

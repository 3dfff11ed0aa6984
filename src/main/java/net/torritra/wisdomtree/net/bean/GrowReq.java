package net.torritra.wisdomtree.net.bean;

/**
 * Growth request. source is 0 for the floating ball and 1 for outside entries.
 */
public class GrowReq extends BaseRequest {
	public int self_id;
	public int self_child_id;
	public int user_id;
	public int source; //来源：0小球 1外部
}

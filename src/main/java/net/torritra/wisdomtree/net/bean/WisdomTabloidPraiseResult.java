package net.torritra.wisdomtree.net.bean;

/**
 * Returns the new count and the praise id needed later to cancel it.
 */
public class WisdomTabloidPraiseResult extends BaseResult {

	public int num;//点赞数
	public String id;//点赞id
}

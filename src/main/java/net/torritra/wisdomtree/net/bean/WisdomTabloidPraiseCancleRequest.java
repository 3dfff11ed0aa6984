package net.torritra.wisdomtree.net.bean;

/**
 * id is the praise id that the praise request returned.
 */
public class WisdomTabloidPraiseCancleRequest extends BaseRequest {

	public String id;//点赞id
	public int userId;//用户id
}

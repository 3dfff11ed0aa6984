package net.torritra.wisdomtree.net.bean;

/**
 * Praise count after the praise is cancelled.
 */
public class WisdomTabloidPraiseCancelResult extends BaseResult {

	 public int num;//点赞数量
}

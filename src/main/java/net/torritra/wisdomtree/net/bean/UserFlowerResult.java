package net.torritra.wisdomtree.net.bean;

/**
 * Flower marker telling old users from new ones.
 */
public class UserFlowerResult extends BaseResult{
	//是否是老用户
	public int flower;
}

package net.torritra.wisdomtree.net.bean;

/**
 * type is a string here, unlike the int type used by the week requests.
 */
public class Weeks extends BaseResult {

	public String type;
	public String msg;

}

package net.torritra.wisdomtree.net.bean;

/**
 * Level counts expressed as sun, moon and star units.
 */
public class TorveTiaLevelBean {

	/**
	 * 太阳
	 */
	public int sun;
	/**
	 * 月亮
	 */
	public int moon;
	/**
	 * 星星
	 */
	public int star;
}

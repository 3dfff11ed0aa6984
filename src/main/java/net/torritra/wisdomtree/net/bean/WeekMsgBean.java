package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable result carrying a single details text.
 */
public class WeekMsgBean extends BaseResult implements Serializable {
	public String details;
}

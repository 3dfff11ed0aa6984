package net.torritra.wisdomtree.net.bean;

/**
 * The result arrives in data as a plain string.
 */
public class AutoRegistResult extends BaseResultV2 {
	public String data;
}

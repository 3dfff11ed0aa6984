package net.torritra.wisdomtree.net.bean;

/**
 * Unbind result whose code field sits beside the inherited BaseResult fields.
 */
public class UnbindCardResult extends BaseResult {
	public int code;
}

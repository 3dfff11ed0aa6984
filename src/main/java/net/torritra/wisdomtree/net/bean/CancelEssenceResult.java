package net.torritra.wisdomtree.net.bean;

public class CancelEssenceResult extends BaseResult {
	/**
	 * This msg hides BaseResult's message field; the two are separate fields.
	 */
	public String msg;
}

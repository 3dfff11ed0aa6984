package net.torritra.wisdomtree.net.bean;

public class InviteFamilyNoteResult extends BaseResult {

	/**
	 * Holds only msg beyond the BaseResult fields.
	 */
	public String msg;

}

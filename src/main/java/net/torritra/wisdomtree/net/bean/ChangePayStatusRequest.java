package net.torritra.wisdomtree.net.bean;

public class ChangePayStatusRequest extends BaseRequest {

	public int schoolId;
	public int feeId;
	/**
	 * optype is passed through to the server.
	 */
	public int optype;
}
